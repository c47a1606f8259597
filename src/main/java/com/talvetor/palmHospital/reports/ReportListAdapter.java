/*
 * Shows each ReportEntity as two text lines, its name and its value. A view holder is kept in each
 * inflated view's tag, so recycled views skip the findViewById lookups.
 */
package com.talvetor.palmHospital.reports;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetor.common.baseclass.BaseListAdapter;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.server.entity.ReportEntity;

import java.util.List;

/**
 * 说明： 报告单列表适配器
 */
public class ReportListAdapter extends BaseListAdapter<ReportEntity> {

    public ReportListAdapter(Activity activity,
                              List<ReportEntity> reports) {
        super(activity, reports);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReportListViewHolder holder;
        // A new view gets a holder with both TextViews and stores it in its tag. A recycled view
        // reuses that stored holder.
        if (null == convertView) {
            holder = new ReportListViewHolder(this);
            convertView = inflater.inflate(
                    R.layout.reports_list_item, null);

            // The item layout must contain views with the platform ids text1 and text2, or these
            // fields are null.
            holder.nameView = (TextView) convertView.findViewById(android.R.id.text1);
            holder.valueView = (TextView) convertView.findViewById(android.R.id.text2);
            convertView.setTag(holder);
        } else {
            holder = (ReportListViewHolder) convertView.getTag();
        }
        
        holder.nameView.setText(items.get(position).name);
        holder.valueView.setText(items.get(position).value);

        return convertView;
    }

}

/*
 * Binds MyReportEntity rows to the list item layout, showing name, time and an unread marker. It
 * keeps the list its owner passes in rather than a copy, so the owning activity changes that list
 * and calls notifyDataSetChanged to redraw.
 */
package com.talvetor.palmHospital.me.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetor.palm.dongguanrenmin.R;

import java.util.ArrayList;

public class ReportAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MyReportEntity> reports;

    public ReportAdapter(Context context, ArrayList<MyReportEntity> reports) {
        this.context = context;
        this.reports = reports;
    }

    @Override
    public int getCount() {
        return reports.size();
    }

    @Override
    public Object getItem(int position) {
        return reports.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; rows have no stable id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReportViewHolder myHolder = null;
        // A recycled row keeps its holder in its tag, so findViewById only runs when a row is
        // first inflated.
        if (convertView == null) {
            myHolder = new ReportViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.my_report_list_item, null);
            myHolder.titleView = (TextView) convertView.findViewById(R.id.report_name);
            myHolder.timeView = (TextView) convertView.findViewById(R.id.report_time);
            myHolder.unreadIcon = (ImageView) convertView.findViewById(R.id.report_unread);
            convertView.setTag(myHolder);
        } else {
            myHolder = (ReportViewHolder) convertView.getTag();
        }
        MyReportEntity report = reports.get(position);
        myHolder.titleView.setText(report.getName());
        myHolder.timeView.setText(report.getTime());
        // Both visibility states are set on each bind, so a recycled row never keeps another
        // report's marker.
        if (report.getRead() == 0) {
            myHolder.unreadIcon.setVisibility(View.VISIBLE);
        } else {
            myHolder.unreadIcon.setVisibility(View.GONE);
        }
        return convertView;
    }
}

/*
 * Backs the history and suggestion list with the activity's historyList, which is shared by
 * reference. The activity and SuggestionTask change that list in place and then call
 * notifyDataSetChanged. The activity's listMode chooses each row's icon and whether its delete
 * icon shows. A delete tap reaches onClick with the row position stored in the icon's tag, and
 * onClick calls removeHistory.
 */
package com.talvetor.palmHospital.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetor.palm.dongguanrenmin.R;

import java.util.List;

class HistoryAdapter extends BaseAdapter implements View.OnClickListener {
    final SearchDoctorActivity activity;

    public HistoryAdapter(SearchDoctorActivity activity, Context context,
            List<String> items) {
        super();
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    private Context context;
    private List<String> items;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder;
        if (convertView == null) {
            holder = new HistoryViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.search_history_item, null);
            holder.deleteIcon = (ImageView) convertView
                    .findViewById(R.id.iv_delete);
            holder.keywordView = (TextView) convertView
                    .findViewById(R.id.tv_search_history);
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }
        
        Drawable image;
        // listMode is set to 1 by loadHistory for saved keywords and to 2 by SuggestionTask. Only
        // mode 1 shows the delete icon.
        if (activity.listMode == 1) {
            holder.deleteIcon.setVisibility(View.VISIBLE);
            image = activity.getResources().getDrawable(
                    R.drawable.icon_search_history);
        }else{
            image = activity.getResources().getDrawable(
                    R.drawable.icon_search_lianx);
            holder.deleteIcon.setVisibility(View.GONE);
        }
        // setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
        // size first; without this the icon would not show.
        image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
        holder.keywordView.setCompoundDrawables(image, null, null,null); 
        holder.keywordView.setText(items.get(position));
        // The position tag is rewritten on every bind because a recycled row may now stand for a
        // different entry.
        holder.deleteIcon.setTag(position);
        holder.deleteIcon.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                // Reads back the autoboxed position set in getView and removes that entry from
                // historyList.
                int position = (Integer) v.getTag();
                activity.removeHistory(position);
                break;

        }
    }

}

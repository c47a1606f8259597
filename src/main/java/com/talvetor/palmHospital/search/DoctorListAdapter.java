/*
 * Binds one doctor search result to a list row using the view-holder pattern. A new row inflates
 * the layout and caches its child views in a DoctorViewHolder stored as the row's tag. A recycled
 * row reads the holder back, and only the text and the head image are set again.
 */
package com.talvetor.palmHospital.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.server.entity.DoctorSearchEntity;

import java.util.List;

public class DoctorListAdapter extends BaseListAdapter<DoctorSearchEntity> {

    public DoctorListAdapter(Context context, List<DoctorSearchEntity> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DoctorViewHolder holder;
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // the findViewById lookups happen once per row.
        if (convertView == null) {
            holder = new DoctorViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.search_doctor_item, null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_doctor_name);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.tv_doctor_title);
            holder.hospitalView = (TextView) convertView
                    .findViewById(R.id.tv_doctor_hospital);
            holder.expertView = (TextView) convertView
                    .findViewById(R.id.tv_doctor_expert);
            holder.headView = (ImageView) convertView
                    .findViewById(R.id.iv_doctor_head);
            convertView.setTag(holder);
        } else {
            holder = (DoctorViewHolder) convertView.getTag();
        }
        // The position here already excludes the list header, because the HeaderViewListAdapter
        // wrapper subtracts header rows before it calls the wrapped adapter.
        DoctorSearchEntity item = items.get(position);
        holder.nameView.setText(item.getName());
        holder.titleView.setText(item.getTitle());
        holder.hospitalView.setText(item.getHospital());
        holder.expertView.setText(item.getExpert());
        // The image is loaded asynchronously into the holder's ImageView, so a recycled row is
        // pointed at the new URL each time it is bound.
        ImageLoader.getInstance().displayImage(item.getHeadUrl(), holder.headView);
        return convertView;
    }

}

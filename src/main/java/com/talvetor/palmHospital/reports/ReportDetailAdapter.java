/*
 * Turns each ReportDetailEntity into a list item: a title plus one horizontal row for each entry
 * in rows. Each row holds a gray name text and a gray value text. Small icons can be appended to
 * the value based on its flags string. The rows are removed and rebuilt on every getView call, so
 * a recycled view never shows rows from an earlier item.
 */
package com.talvetor.palmHospital.reports;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetor.common.baseclass.BaseListAdapter;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.server.entity.ReportDetailEntity;

import java.util.List;

/**
 * 说明： 报告详情适配器
 */
public class ReportDetailAdapter extends BaseListAdapter<ReportDetailEntity> {

    public ReportDetailAdapter(Activity activity,
                              List<ReportDetailEntity> details) {
        super(activity, details);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is made on every call and is not stored as the view's tag. The two views
        // are looked up again each time.
        ReportDetailViewHolder holder = new ReportDetailViewHolder(this);
        if (null == convertView) {
            convertView = inflater.inflate(
                    R.layout.reports_detail_list_item, null);
        }
        holder.titleView = (TextView) convertView
                .findViewById(R.id.report_detail_title);
        holder.columnLayout = (LinearLayout) convertView
                .findViewById(R.id.report_detail_column);
        //清空每次填充的选项内容
        holder.columnLayout.removeAllViews();
        // The first pass builds empty rows, one per entry. For example, 3 entries give 3 rows,
        // each with two TextViews, in the order name then value.
        for (int i=0 ; i<items.get(position).rows.size(); i++) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            
            TextView firstText = new TextView(context);
            firstText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            firstText.setTextColor(context.getResources().getColor(R.color.report_list_gray));
            rowLayout.addView(firstText);
            
            TextView secondText = new TextView(context);
            secondText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            secondText.setTextColor(context.getResources().getColor(R.color.report_list_gray));
            rowLayout.addView(secondText);
            
            holder.columnLayout.addView(rowLayout);
        }
        
        holder.titleView.setText(items.get(position).title);
        // The child count equals rows.size() after the build loop, so index i refers to the same
        // entry in both loops.
        for (int i=0; i<holder.columnLayout.getChildCount(); i++){
            LinearLayout rowLayout = (LinearLayout) holder.columnLayout.getChildAt(i);
            
            TextView firstText = (TextView) rowLayout.getChildAt(0);
            firstText.setText(items.get(position).rows.get(i).name);
            
            TextView secondText = (TextView) rowLayout.getChildAt(1);
            secondText.setText(items.get(position).rows.get(i).value);
            
            String keyCodes = items.get(position).rows.get(i).flags;
            
            // Null or empty flags leave the value plain. The arrow check and the key check are
            // independent, so at most two icons are appended.
            if (keyCodes != null && !"".equals(keyCodes)) {
                // "arrows_1" is checked before "arrows_0", so if both appear only the up icon is
                // shown.
                if (keyCodes.contains("arrows_1")) { // 显示上升指数
                    Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.report_up);
                    SpannableString ss = new SpannableString("  reportup");
                    ImageSpan span = new ImageSpan(context, bm, DynamicDrawableSpan.ALIGN_BASELINE);
                    // "  reportup" has 10 characters. The span from 2 to 10 replaces "reportup"
                    // with the image and keeps the two leading spaces as a gap.
                    ss.setSpan(span, 2, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    secondText.append(ss);
                } else if (keyCodes.contains("arrows_0")) {// 显示下降指数
                    Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.report_down);
                    SpannableString ss = new SpannableString("  reportdown");
                    ImageSpan span = new ImageSpan(context, bm, DynamicDrawableSpan.ALIGN_BASELINE);
                    // "  reportdown" has 12 characters, so the span runs from 2 to 12.
                    ss.setSpan(span, 2, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    secondText.append(ss);
                }
                // "key_1" wins over "key_0" in the same way. Both marker strings have 16
                // characters, so each span runs from 2 to 16.
                if (keyCodes.contains("key_1")) { // 显示阳性指数
                    Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.report_positive);
                    SpannableString ss = new SpannableString("  reportpositive");
                    ImageSpan span = new ImageSpan(context, bm, DynamicDrawableSpan.ALIGN_BASELINE);
                    ss.setSpan(span, 2, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    secondText.append(ss);
                } else if (keyCodes.contains("key_0")) { // 显示阴性指数
                    Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.report_negative);
                    SpannableString ss = new SpannableString("  reportnegative");
                    ImageSpan span = new ImageSpan(context, bm, DynamicDrawableSpan.ALIGN_BASELINE);
                    ss.setSpan(span, 2, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    secondText.append(ss);
                }
            }
            
        }

        return convertView;
    }

}

/*
 * Holds the title view and the row container of one report detail item, plus the adapter that
 * created it.
 */
package com.talvetor.palmHospital.reports;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 说明： 报告详情的视图集合
 */
final class ReportDetailViewHolder {

    public TextView titleView;
    public LinearLayout columnLayout;
    final ReportDetailAdapter adapter;

    ReportDetailViewHolder(ReportDetailAdapter adapter) {
        this.adapter = adapter;
    }
}

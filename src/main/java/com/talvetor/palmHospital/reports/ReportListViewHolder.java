/*
 * Holds the name and value TextViews of one report list row, plus the adapter that created it.
 */
package com.talvetor.palmHospital.reports;

import android.widget.TextView;

/**
 * 说明： 报告单列表视图集合类
 */
final class ReportListViewHolder {

    public TextView nameView;
    public TextView valueView;
    final ReportListAdapter adapter;

    ReportListViewHolder(ReportListAdapter adapter) {
        this.adapter = adapter;
    }
}

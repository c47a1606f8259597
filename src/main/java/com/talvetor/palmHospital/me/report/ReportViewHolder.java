/*
 * Caches the three views of one report row; ReportAdapter creates one per inflated row and stores
 * it in the row's tag.
 */
package com.talvetor.palmHospital.me.report;

import android.widget.ImageView;
import android.widget.TextView;

public class ReportViewHolder {
    public TextView titleView;
    public TextView timeView;
    public ImageView unreadIcon;
    final ReportAdapter adapter;

    public ReportViewHolder(ReportAdapter adapter) {
        this.adapter = adapter;
    }
}

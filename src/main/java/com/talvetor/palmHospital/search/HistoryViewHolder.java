/*
 * Holds the delete icon and keyword text of one history row, so HistoryAdapter can reuse them on
 * recycled rows.
 */
package com.talvetor.palmHospital.search;

import android.widget.ImageView;
import android.widget.TextView;

class HistoryViewHolder {
    final HistoryAdapter adapter;
    ImageView deleteIcon;
    TextView keywordView;

    HistoryViewHolder(HistoryAdapter adapter) {
        this.adapter = adapter;
    }
}

/*
 * Handles a tap on a history or suggestion row by putting the keyword in the search box and
 * searching doctors for it.
 */
package com.talvetor.palmHospital.search;

import android.view.View;
import android.widget.AdapterView;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final SearchDoctorActivity activity;

    HistoryItemClickListener(SearchDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // 防止越界
        if (position < activity.historyList.size()) {
            String keyword = activity.historyList.get(position);
            activity.lastKeyword = keyword;
            // Stops the afterTextChanged triggered by setText from scheduling a suggestion lookup;
            // searchDoctors sets the flag back to true.
            activity.autoSearch = false;
            activity.searchEdit.setText(keyword);
            activity.searchEdit.setSelection(keyword.length());
            activity.searchDoctors(keyword);
        }
    }
}

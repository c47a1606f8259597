/*
 * Reacts to each edit of the search box. It resets paging and stores the trimmed text as keyword
 * and lastKeyword. Non-blank text schedules a suggestion lookup 800 ms later, and blank text shows
 * the saved history.
 */
package com.talvetor.palmHospital.search;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

import com.talvetor.common.util.StringUtil;

class SearchTextWatcher implements TextWatcher {
    final SearchDoctorActivity activity;

    SearchTextWatcher(SearchDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        // Drops a pending lookup, so of several edits within 800 ms only the last one reaches
        // SuggestionTask.
        if (activity.handler.hasMessages(0)) {
            activity.handler.removeMessages(0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A changed keyword must start again from page 1 with the page count unknown.
        activity.page = 1;
        activity.pageCount = 0;
        activity.keyword = s.toString().trim();
        activity.lastKeyword = activity.keyword;
        if (!StringUtil.isEmpty(activity.keyword)) {
            // Off only during a history tap's setText, which is followed directly by a doctor
            // search.
            if (activity.autoSearch) {
                Message msg = activity.handler.obtainMessage(0);
                activity.handler.sendMessageDelayed(msg, 800l);
            }
        } else {
            activity.loadHistory();
        }
    }
}

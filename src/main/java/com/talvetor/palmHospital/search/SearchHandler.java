/*
 * Runs a suggestion lookup for the activity's current keyword when message 0 arrives.
 * SearchTextWatcher posts that message with a delay and drops any pending one, so only a pause in
 * typing triggers a lookup.
 */
package com.talvetor.palmHospital.search;

import android.os.Handler;
import android.os.Message;

class SearchHandler extends Handler {
    final SearchDoctorActivity activity;

    SearchHandler(SearchDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.loadSuggestions(activity.keyword);
                break;
        }
    }
}

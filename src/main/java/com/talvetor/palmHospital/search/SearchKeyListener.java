/*
 * Runs the activity's doctor search when Enter is pressed in the search box.
 */
package com.talvetor.palmHospital.search;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener {
    final SearchDoctorActivity activity;

    SearchKeyListener(SearchDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Acts only on the key-down event so one press searches once; returning true keeps that
        // Enter from reaching the box.
        if (KeyEvent.KEYCODE_ENTER == keyCode
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.doSearch(activity);
            handled = true;
        }
        return handled;
    }
}

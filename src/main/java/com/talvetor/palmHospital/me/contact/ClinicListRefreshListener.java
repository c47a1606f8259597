/*
 * Pull-to-refresh handler for ClinicListActivity: pulling the header starts a card sync and then
 * ends the header's refresh state.
 */
package com.talvetor.palmHospital.me.contact;

import com.talvetor.palmHospital.view.PullToRefreshListener;
import com.talvetor.palmHospital.view.PullToRefreshView2;

class ClinicListRefreshListener implements PullToRefreshListener {
    final ClinicListActivity activity;
    ClinicListRefreshListener(ClinicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshView2 view) {
        // Syncs the cards again, as the action bar's sync button does.
        activity.syncCards();
        activity.pullToRefreshView.onHeaderRefreshComplete();
    }
}

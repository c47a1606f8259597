package com.talvetor.palmHospital.me.contact;

import com.talvetor.palmHospital.view.PullToRefreshListener;
import com.talvetor.palmHospital.view.PullToRefreshView2;

class ClinicListRefreshListener implements PullToRefreshListener {
    final ClinicListActivity activity;
    ClinicListRefreshListener(ClinicListActivity cliniclistactivity) {
        activity = cliniclistactivity;
    }

    @Override
    public void onRefresh(PullToRefreshView2 pulltorefreshview2) {
        // Only ends the pull animation; no data is reloaded.
        activity.pullToRefreshView.onHeaderRefreshComplete();
    }
}

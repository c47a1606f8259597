/*
 * Stores a loaded report list in MyReportListActivity and triggers onListLoaded; a null result or
 * any error leaves the list as it was.
 */
package com.talvetor.palmHospital.me.report;

import com.talvetor.common.baseclass.Callback;

class MyReportListCallback implements Callback<MyReportListEntity> {

    final MyReportListActivity activity;

    MyReportListCallback(MyReportListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(MyReportListEntity result) {
        if (result != null) {
            activity.listEntity = result;
            activity.onListLoaded();
        }
    }

    @Override
    public void onError(Exception ex) {
    }
}

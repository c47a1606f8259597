/*
 * Shows the department info from a loaded DeptDetailEntity in the activity's header; a failed load
 * does nothing and leaves the header as it was.
 */
package com.talvetor.palmHospital.doctors;

import com.talvetor.common.baseclass.Callback;
import com.talvetor.server.entity.DeptDetailEntity;

class DoctorSummaryCallback implements Callback<DeptDetailEntity> {

    final DoctorHomeActivity2 activity;

    DoctorSummaryCallback(DoctorHomeActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(DeptDetailEntity detail) {
        activity.headerView.showDeptInfo(detail.getDeptInfo());
    }

    @Override
    public void onError(Exception exception) {
    }
}

/*
 * Handles the result of loading a doctor's detail for DoctorHomeActivity2. On success the entity
 * is stored on the activity and shown in its header. On both success and failure the activity then
 * binds doctor info and shows its detail fragment.
 */
package com.talvetor.palmHospital.doctors;

import com.talvetor.common.baseclass.Callback;
import com.talvetor.common.util.ToastUtil;
import com.talvetor.server.entity.DoctorDetailEntity;

class DoctorDetailCallback implements Callback<DoctorDetailEntity> {

    final DoctorHomeActivity2 activity;

    DoctorDetailCallback(DoctorHomeActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(DoctorDetailEntity detail) {
        activity.doctorDetail = detail;
        activity.bindDoctorInfo();
        activity.headerView.showDoctorInfo(detail.getDoctorInfo());
        activity.showDetailFragment();
    }

    @Override
    public void onError(Exception exception) {
        // A failure leaves doctorDetail as it was, so the binding below uses whatever the activity
        // already held.
        ToastUtil.show(activity, "\u83b7\u53d6\u533b\u751f\u8be6\u60c5\u5931\u8d25");
        activity.bindDoctorInfo();
        activity.showDetailFragment();
    }
}

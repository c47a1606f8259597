package com.talvetor.palmHospital.me.contact;

import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.common.util.ToastUtil;

class PhoneModifyCallback implements ContactActionCallback {
    final UpdateContactSexOrAgeOrPhoneActivity activity;
    PhoneModifyCallback(UpdateContactSexOrAgeOrPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Exception exception) {
        // The toast uses the application context, so it outlives this screen once
        // finish runs on success.
        ToastUtil.show(activity.getApplicationContext(), R.string.phone_bound_modify_not_sccucess);
    }

    @Override
    public void onSuccess() {
        ToastUtil.show(activity.getApplicationContext(), R.string.phone_bound_modify_ok);
        activity.finish();
    }
}

package com.talvetor.palmHospital.me.contact;

import com.talvetor.common.baseclass.Callback;
import com.talvetor.server.entity.PersonalInfo;

class MobileVerifySuccessCallback implements Callback<PersonalInfo> {
    final UpdateMobileVerifyActivity activity;
    MobileVerifySuccessCallback(UpdateMobileVerifyActivity verifyactivity) {
        activity = verifyactivity;
    }

    @Override
    public void onError(Exception exception) {

    }

    @Override
    public void onSuccess(PersonalInfo personalinfo) {
        // -1 equals RESULT_OK, which UpdatePersonalInfoActivity.onActivityResult needs before it
        // also finishes. Errors are ignored.
        activity.setResult(-1);
        activity.finish();
    }
}

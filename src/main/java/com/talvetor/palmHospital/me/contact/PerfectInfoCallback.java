package com.talvetor.palmHospital.me.contact;

import android.app.Activity;

import com.talvetor.common.baseclass.Callback;
import com.talvetor.common.util.ToastUtil;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.server.entity.PersonalInfo;

class PerfectInfoCallback implements Callback<PersonalInfo> {
    final PerfectPersonalInfoMobileVerifyActivity activity;
    PerfectInfoCallback(PerfectPersonalInfoMobileVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Exception exception) {
    }

    @Override
    public void onSuccess(PersonalInfo info) {
        // RESULT_OK tells the caller the profile was completed. Errors are
        // ignored here and leave the screen open.
        ToastUtil.show(activity, activity.getResources().getString(R.string.perfect_personal_succeed));
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}

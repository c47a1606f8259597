package com.talvetor.palmHospital.me.contact;

import android.app.Activity;

import com.talvetor.common.baseclass.Callback;
import com.talvetor.server.entity.PersonalInfo;

class PersonalInfoUpdateCallback implements Callback<PersonalInfo> {

    final UpdatePersonalInfoActivity activity;

    PersonalInfoUpdateCallback(UpdatePersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Exception exception) {

    }

    @Override
    public void onSuccess(PersonalInfo info) {
        // RESULT_OK lets the caller refresh. Errors leave the edit screen open for
        // another try.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}

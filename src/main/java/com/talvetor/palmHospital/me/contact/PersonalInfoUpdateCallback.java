package com.talvetor.palmHospital.me.contact;

import com.talvetor.common.baseclass.Callback;
import com.talvetor.server.entity.PersonalInfo;

class PersonalInfoUpdateCallback implements Callback<PersonalInfo> {

    final UpdatePersonalInfoActivity activity;

    PersonalInfoUpdateCallback(UpdatePersonalInfoActivity updatepersonalinfoactivity) {
        activity = updatepersonalinfoactivity;
    }

    @Override
    public void onError(Exception exception) {

    }

    @Override
    public void onSuccess(PersonalInfo personalinfo) {
        // -1 equals RESULT_OK so the caller can refresh. Errors leave the edit screen open for
        // another try.
        activity.setResult(-1);
        activity.finish();
    }
}

package com.talvetor.palmHospital.me.contact;

import com.talvetor.common.baseclass.Callback;

class UpdateContactResultCallback implements Callback<Boolean> {
    final UpdateContactActivity activity;

    UpdateContactResultCallback(UpdateContactActivity updatecontactactivity) {
        activity = updatecontactactivity;
    }

    @Override
    public void onError(Exception exception) {
    }

    @Override
    public void onSuccess(Boolean boolean1) {
        // -1 equals RESULT_OK. Any Boolean, including false, counts as success and closes the
        // screen.
        activity.setResult(-1);
        activity.finish();
    }
}

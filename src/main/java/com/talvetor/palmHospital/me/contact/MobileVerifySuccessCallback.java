/*
 * Ends UpdateMobileVerifyActivity after a successful PersonalInfo update; the returned info itself
 * is never read.
 */
package com.talvetor.palmHospital.me.contact;

import android.app.Activity;

import com.talvetor.common.baseclass.Callback;
import com.talvetor.server.entity.PersonalInfo;

class MobileVerifySuccessCallback implements Callback<PersonalInfo> {
    final UpdateMobileVerifyActivity activity;
    MobileVerifySuccessCallback(UpdateMobileVerifyActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing happens on failure, so no result is set and the verify screen stays open.
     */
    @Override
    public void onError(Exception exception) {

    }

    @Override
    public void onSuccess(PersonalInfo info) {
        // RESULT_OK is what UpdatePersonalInfoActivity.onActivityResult needs before it
        // also finishes. Errors are ignored.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}

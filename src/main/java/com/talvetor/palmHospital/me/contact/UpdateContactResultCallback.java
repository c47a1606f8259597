/*
 * Closes UpdateContactActivity with RESULT_OK when the update returns a result. The error path
 * does nothing, so on failure the screen stays open with no result set.
 */
package com.talvetor.palmHospital.me.contact;

import android.app.Activity;

import com.talvetor.common.baseclass.Callback;

class UpdateContactResultCallback implements Callback<Boolean> {
    final UpdateContactActivity activity;

    UpdateContactResultCallback(UpdateContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Exception exception) {
    }

    @Override
    public void onSuccess(Boolean result) {
        // Any Boolean, including false, counts as success and closes the
        // screen.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}

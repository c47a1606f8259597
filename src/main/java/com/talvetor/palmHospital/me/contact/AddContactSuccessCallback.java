/*
 * Reacts to the result of adding a contact: on success it shows a toast, returns RESULT_OK and
 * closes AddContactActivity.
 */
package com.talvetor.palmHospital.me.contact;

import android.app.Activity;

import com.talvetor.common.util.ToastUtil;
import com.talvetor.palm.dongguanrenmin.R;

class AddContactSuccessCallback implements AddContactCallback {
    final AddContactActivity activity;
    AddContactSuccessCallback(AddContactActivity activity) {
        this.activity = activity;
    }

    /**
     * Failures do nothing here: no message and no result, and the add screen stays open.
     */
    @Override
    public void onError(Exception exception) {
    }

    @Override
    public void onSuccess() {
        // The toast uses the host activity so it stays visible after this
        // screen closes.
        ToastUtil.show(activity.getHostActivity(), activity.getResources().getString(R.string.add_contact_succeed));
        // RESULT_OK is set before finish so that the calling screen receives it.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}

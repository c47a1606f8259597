/*
 * Dialog button handler that cancels the dialog and then closes the
 * UpdateContactSexOrAgeOrPhoneActivity screen it was built with.
 */
package com.talvetor.palmHospital.me.contact;

import android.content.DialogInterface;

class CancelAndFinishListener implements DialogInterface.OnClickListener {
    final UpdateContactSexOrAgeOrPhoneActivity activity;
    CancelAndFinishListener(UpdateContactSexOrAgeOrPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.finish();
    }
}

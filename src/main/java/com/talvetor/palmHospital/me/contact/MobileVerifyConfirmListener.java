/*
 * Dialog button handler that closes the dialog and passes the phone number fixed at construction
 * to UpdateMobileVerifyActivity.confirmMobileChange.
 */
package com.talvetor.palmHospital.me.contact;

import android.content.DialogInterface;

class MobileVerifyConfirmListener implements DialogInterface.OnClickListener {
    final UpdateMobileVerifyActivity activity;
    private final String phone;

    MobileVerifyConfirmListener(UpdateMobileVerifyActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.confirmMobileChange(phone);
    }
}

package com.talvetor.palmHospital.me.contact;

import android.content.DialogInterface;

class MobileVerifyConfirmListener implements DialogInterface.OnClickListener {
    final UpdateMobileVerifyActivity activity;
    private final String phone;

    MobileVerifyConfirmListener(UpdateMobileVerifyActivity verifyactivity, String s) {
        activity = verifyactivity;
        phone = s;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        // Closes the dialog, then confirms the change for the number captured when the listener
        // was made.
        activity.confirmMobileChange(phone);
    }
}

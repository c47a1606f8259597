package com.talvetor.palmHospital.me.contact;

import android.content.DialogInterface;

class MobileVerifyCancelListener implements DialogInterface.OnClickListener {
    final UpdateMobileVerifyActivity activity;
    MobileVerifyCancelListener(UpdateMobileVerifyActivity verifyactivity) {
        activity = verifyactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // Only closes the dialog, so the user stays on the verify screen.
        dialoginterface.dismiss();
    }
}

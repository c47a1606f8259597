/*
 * Dialog button handler that only dismisses the dialog; the UpdateMobileVerifyActivity it holds is
 * never used.
 */
package com.talvetor.palmHospital.me.contact;

import android.content.DialogInterface;

class MobileVerifyCancelListener implements DialogInterface.OnClickListener {
    final UpdateMobileVerifyActivity activity;
    MobileVerifyCancelListener(UpdateMobileVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

package com.talvetor.palmHospital.me.contact;

import android.content.DialogInterface;

class UpdateContactConfirmListener implements DialogInterface.OnClickListener {

    final UpdateContactActivity activity;

    UpdateContactConfirmListener(UpdateContactActivity updatecontactactivity) {
        activity = updatecontactactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // The dialog is closed first, and only then does the submit start.
        dialoginterface.dismiss();
        activity.submit();
    }
}

package com.talvetor.palmHospital.me.contact;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final UpdateContactActivity activity;

    DismissDialogListener(UpdateContactActivity updatecontactactivity) {
        activity = updatecontactactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // Only closes the dialog; the activity and its edits stay as they are.
        dialoginterface.dismiss();
    }
}

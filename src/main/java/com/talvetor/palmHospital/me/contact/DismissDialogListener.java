/*
 * Dialog button handler that only dismisses the dialog; the UpdateContactActivity it holds is
 * never used.
 */
package com.talvetor.palmHospital.me.contact;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final UpdateContactActivity activity;

    DismissDialogListener(UpdateContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

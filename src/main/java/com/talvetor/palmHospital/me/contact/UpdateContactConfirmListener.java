/*
 * Dialog button handler that closes the dialog and then has UpdateContactActivity submit its
 * edited contact.
 */
package com.talvetor.palmHospital.me.contact;

import android.content.DialogInterface;

class UpdateContactConfirmListener implements DialogInterface.OnClickListener {

    final UpdateContactActivity activity;

    UpdateContactConfirmListener(UpdateContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.submit();
    }
}

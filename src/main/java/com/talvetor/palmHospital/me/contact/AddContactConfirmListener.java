/*
 * Dialog button handler that closes the dialog and then asks AddContactActivity to save the
 * contact it is editing.
 */
package com.talvetor.palmHospital.me.contact;

import android.content.DialogInterface;

class AddContactConfirmListener implements DialogInterface.OnClickListener {
    final AddContactActivity activity;

    AddContactConfirmListener(AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.saveContact();
    }
}

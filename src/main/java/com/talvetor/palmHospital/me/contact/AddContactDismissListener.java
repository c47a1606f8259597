/*
 * Dialog button handler that only dismisses the dialog; the stored activity is never read, so
 * nothing is saved or closed.
 */
package com.talvetor.palmHospital.me.contact;

import android.content.DialogInterface;

class AddContactDismissListener implements DialogInterface.OnClickListener {
    final AddContactActivity activity;
    AddContactDismissListener(AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

package com.talvetor.palmHospital.me.contact;

import android.content.DialogInterface;

class AddContactDismissListener implements DialogInterface.OnClickListener {
    final AddContactActivity activity;
    AddContactDismissListener(AddContactActivity addcontactactivity) {
        activity = addcontactactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // Only closes the dialog; the contact is not saved.
        dialoginterface.dismiss();
    }
}

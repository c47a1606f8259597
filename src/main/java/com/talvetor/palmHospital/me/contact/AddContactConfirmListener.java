package com.talvetor.palmHospital.me.contact;

import android.content.DialogInterface;

class AddContactConfirmListener implements DialogInterface.OnClickListener {
    final AddContactActivity activity;

    AddContactConfirmListener(AddContactActivity addcontactactivity) {
        activity = addcontactactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // Dismisses before saving so the dialog does not stay on screen during the save.
        dialoginterface.dismiss();
        activity.saveContact();
    }
}

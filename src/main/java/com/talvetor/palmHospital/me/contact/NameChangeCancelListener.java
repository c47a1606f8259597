package com.talvetor.palmHospital.me.contact;

import android.content.DialogInterface;

class NameChangeCancelListener implements DialogInterface.OnClickListener {
    final UpdatePersonalInfoActivity activity;

    NameChangeCancelListener(UpdatePersonalInfoActivity updatepersonalinfoactivity) {
        activity = updatepersonalinfoactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // Only closes the dialog; the typed name stays in the field and nothing is saved.
        dialoginterface.dismiss();
    }
}

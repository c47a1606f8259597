package com.talvetor.palmHospital.me.contact;

import android.content.DialogInterface;

class CancelAndFinishListener implements DialogInterface.OnClickListener {
    final UpdateContactSexOrAgeOrPhoneActivity activity;
    CancelAndFinishListener(UpdateContactSexOrAgeOrPhoneActivity updatecontactsexoragephoneactivity) {
        activity = updatecontactsexoragephoneactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // cancel, unlike dismiss, also fires any cancel listener set on the dialog, and then the
        // whole screen closes.
        dialoginterface.cancel();
        activity.finish();
    }
}

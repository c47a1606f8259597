package com.talvetor.palmHospital.me.contact;

import android.content.DialogInterface;

/**
 * Cancel action of a dialog on UpdatePersonalInfoActivity; the activity it holds is not touched.
 */
class NameChangeCancelListener implements DialogInterface.OnClickListener {
    final UpdatePersonalInfoActivity activity;

    NameChangeCancelListener(UpdatePersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog; the typed name stays in the field and nothing is saved.
        dialog.dismiss();
    }
}

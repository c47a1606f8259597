/*
 * Negative button of the update dialog: it dismisses the dialog and starts no download.
 */
package com.talvetor.palmHospital.me.setting;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {

    final SettingFragment fragment;

    UpdateCancelListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

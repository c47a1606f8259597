/*
 * Negative button of the logout dialog: it only dismisses the dialog, leaving the session and the
 * settings view as they were.
 */
package com.talvetor.palmHospital.me.setting;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener {

    final SettingFragment fragment;

    LogoutCancelListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

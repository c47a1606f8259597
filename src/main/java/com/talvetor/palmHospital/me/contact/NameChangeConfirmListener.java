/*
 * Positive button of the name-change dialog: builds a PersonalInfo that holds only the new name
 * and hands it to UpdatePersonalInfoActivity.saveInfo.
 */
package com.talvetor.palmHospital.me.contact;

import android.content.DialogInterface;

import com.talvetor.server.entity.PersonalInfo;

class NameChangeConfirmListener implements DialogInterface.OnClickListener {
    final UpdatePersonalInfoActivity activity;
    private final String name;

    NameChangeConfirmListener(UpdatePersonalInfoActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No dismiss call is made, since an AlertDialog closes itself after a button click.
        PersonalInfo info = new PersonalInfo();
        info.setName(name);
        activity.saveInfo(info);
    }
}

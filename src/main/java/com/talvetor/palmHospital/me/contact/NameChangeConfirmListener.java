package com.talvetor.palmHospital.me.contact;

import android.content.DialogInterface;

import com.talvetor.server.entity.PersonalInfo;

class NameChangeConfirmListener implements DialogInterface.OnClickListener {
    final UpdatePersonalInfoActivity activity;
    private final String name;

    NameChangeConfirmListener(UpdatePersonalInfoActivity updatepersonalinfoactivity, String s) {
        activity = updatepersonalinfoactivity;
        name = s;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // A new PersonalInfo holding only the name is sent, so no other profile field goes with
        // the update.
        PersonalInfo info = new PersonalInfo();
        info.setName(name);
        activity.saveInfo(info);
    }
}

/*
 * Receives the personal info that RealNameActivity requests when the application's copy is stale.
 * It stores the info in the application and the activity, then recomputes the status and redraws.
 */
package com.talvetor.palmHospital.realname;

import com.talvetor.palm.dongguanrenmin.application.PalmHospitalApplication;
import com.talvetor.palmHospital.me.PersonalInfoListener;
import com.talvetor.server.entity.PersonalInfo;

class PersonalInfoCallback implements PersonalInfoListener{
    final RealNameActivity activity;
    PersonalInfoCallback(RealNameActivity activity){
        this.activity = activity;
    }
    @Override
    public void onSuccess(PersonalInfo info) {
        // A null result leaves the activity on its empty placeholder.
        if (info == null) {
            return;
        }

        PalmHospitalApplication app =
                (PalmHospitalApplication) activity.application;
        app.setPersonalInfo(info);
        activity.personalInfo = info;
        // The status must be read before updateViews, which chooses the layout from it.
        activity.readVerifyStatus();
        activity.updateViews();
    }

    @Override
    public void onError(Exception e) {
    }
}

/*
 * Applies freshly loaded personal info to both the application-wide copy and the activity, then
 * redraws the activity. A null result or an error changes nothing.
 */
package com.talvetor.palmHospital.me.contact;

import com.talvetor.palm.dongguanrenmin.application.PalmHospitalApplication;
import com.talvetor.palmHospital.me.PersonalInfoCallback;
import com.talvetor.server.entity.PersonalInfo;

class PersonalInfoUpdateListener implements PersonalInfoCallback {
    final PerfectPresonalInfoActivity activity;

    PersonalInfoUpdateListener(PerfectPresonalInfoActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onSuccess(PersonalInfo info) {

        if (info != null) {
            ((PalmHospitalApplication) activity.application).setPersonalInfo(info);
            // Both copies are updated before showPersonalInfo is called, so the redraw runs after
            // the activity field already holds the new info.
            this.activity.personalInfo = info;
            this.activity.showPersonalInfo();
        }
    }

    @Override
    public void onError(Exception e) {

    }
}

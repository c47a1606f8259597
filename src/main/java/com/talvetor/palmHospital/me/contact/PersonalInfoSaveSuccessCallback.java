/*
 * Completion callback for the personal info activity, holding only a reference to that activity.
 */
package com.talvetor.palmHospital.me.contact;

import android.app.Activity;

import com.talvetor.common.baseclass.Callback;
import com.talvetor.common.util.ToastUtil;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.server.entity.PersonalInfo;

/**
 * On a successful save shows a toast, returns RESULT_OK to the caller and closes the
 * activity.
 */
class PersonalInfoSaveSuccessCallback implements
        Callback<PersonalInfo> {
    final PerfectPresonalInfoActivity activity;

    PersonalInfoSaveSuccessCallback(
            PerfectPresonalInfoActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onSuccess(PersonalInfo info) {

        ToastUtil.show(activity.getActivityContext(), this.activity
                        .getResources()
                        .getString(R.string.perfect_personal_succeed));
        // The result is set before finish so the caller receives RESULT_OK.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }

    /**
     * Errors are ignored here, so on failure the activity stays open and shows no message.
     */
    @Override
    public void onError(Exception e) {

    }
}

/*
 * Closes the DoctorHomeActivity2 it was given when the view it is attached to is clicked.
 */
package com.talvetor.palmHospital.doctors;

import android.view.View;

class FinishOnClickListener implements android.view.View.OnClickListener {

    final DoctorHomeActivity2 activity;

    FinishOnClickListener(DoctorHomeActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

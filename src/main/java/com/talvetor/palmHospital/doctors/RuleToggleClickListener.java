/*
 * Forwards a click to the fragment's toggleRule, which flips the rule panel between expanded and
 * collapsed.
 */
package com.talvetor.palmHospital.doctors;

import android.view.View;

class RuleToggleClickListener implements android.view.View.OnClickListener {

    final DoctorScheduleFragment fragment;

    RuleToggleClickListener(DoctorScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.toggleRule();
    }
}

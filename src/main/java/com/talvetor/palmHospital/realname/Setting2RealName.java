/*
 * Real-name screen opened from settings. It closes after a successful submit or when the
 * action-bar home button is pressed, and it shows no next-step label.
 */
package com.talvetor.palmHospital.realname;

import android.view.View;

import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.server.entity.PersonalInfo;

public class Setting2RealName extends RealNameActivity{

    @Override
    public void onSuccess(PersonalInfo personalInfo) {
        finish();
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;
        }
    }

    @Override
    public String getNextText() {
        return null;
    }
}

/*
 * Real-name step reached after registration. Both a successful submit and either action-bar button
 * lead to the home screen, and a success also shows a confirmation toast and closes this screen.
 */
package com.talvetor.palmHospital.realname;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talvetor.common.util.ToastUtil;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.server.entity.PersonalInfo;

public class Register2RealName extends RealNameActivity{

    @Override
    public void onSuccess(PersonalInfo personalInfo) {
        ToastUtil.showToast(this, getResources().getString(R.string.realname_attestation_toast));
        // Home is started with FLAG_ACTIVITY_CLEAR_TOP, so an existing home instance is brought
        // forward with the activities above it removed.
        goHome();
        this.finish();
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_home_btn:
            // The next-step button skips verification and goes home the same way as the back
            // button.
            case R.id.actionbar_next_step:
                goHome();
                break;
            default:
                break;

        }
    }

    public static Intent createIntent(Context context){
        return new Intent(context, Register2RealName.class);
    }

    @Override
    public String getNextText() {
        // A non-null label is passed to the action bar as the next-step text.
        return getString(R.string.realname_attestation_actionbar_next);
    }
}

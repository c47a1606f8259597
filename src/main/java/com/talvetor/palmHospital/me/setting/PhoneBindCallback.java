/*
 * Handles the result of the phone-binding update. On success it drops the local session and the
 * stored personal info, tells the user, and sends them to log in again on top of the home screen.
 */
package com.talvetor.palmHospital.me.setting;

import android.content.Intent;
import android.widget.Toast;

import com.talvetor.common.baseclass.Callback;
import com.talvetor.palm.dongguanrenmin.application.PalmHospitalApplication;
import com.talvetor.palmHospital.accountManager.newpg.LoginActivity;
import com.talvetor.palmHospital.home.HomeActivity;
import com.talvetor.server.entity.PersonalInfo;

class PhoneBindCallback implements Callback<PersonalInfo> {
    final BoundCheckCodeActivity activity;

         PhoneBindCallback(BoundCheckCodeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(PersonalInfo result) {
            // Local session is replaced by an empty PersonalInfo.
            activity.mStub.clearSession();
            ((PalmHospitalApplication) activity.getApplication()).setPersonalInfo(
                    new PersonalInfo());

            Toast.makeText(activity.getApplicationContext(), "手机号绑定成功！",
                    Toast.LENGTH_LONG).show();

            // Home starts first and login second, so login sits on top and going back from it
            // lands on home.
            activity.startActivity(new Intent(activity.getApplicationContext(),
                    HomeActivity.class));
            activity.startActivity(LoginActivity.createIntent(activity));
            // Finishing removes the code screen so the user cannot return to it.
            activity.finish();
        }

        @Override
        public void onError(Exception e) {

        }
    }

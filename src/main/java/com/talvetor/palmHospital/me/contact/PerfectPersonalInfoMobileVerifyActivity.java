/*
 * Mobile verification step for completing personal info. The intent carries the pending
 * PersonalInfo and its phone number, and once the code is verified the info is sent for update
 * together with that code.
 */
package com.talvetor.palmHospital.me.contact;

import android.app.Activity;
import android.content.Intent;

import com.talvetor.common.baseclass.BaseMobileVerifyActivity;
import com.talvetor.palmHospital.me.UpdatePersonalInfoTask;
import com.talvetor.server.entity.PersonalInfo;

import roboguice.inject.InjectExtra;

public class PerfectPersonalInfoMobileVerifyActivity extends BaseMobileVerifyActivity {

	@InjectExtra("PerfectPresonalInfoMobileVerifyActivity.PersonalInfo")
	protected PersonalInfo personalInfo;

	public static Intent createIntent(Activity activity, PersonalInfo info) {
		Intent intent = new Intent(activity,
				PerfectPersonalInfoMobileVerifyActivity.class);
		// This key must match the InjectExtra annotation on personalInfo, or the field is not
		// filled.
		intent.putExtra("PerfectPresonalInfoMobileVerifyActivity.PersonalInfo", info);
		intent.putExtra(EXTRA_MOBILE,
				info.getMobile());
		return intent;
	}

	@Override
	public int getVerifyType() {
		return 3;
	}

	@Override
	public void onVerified(String phone, int type, String verifyCode) {

		new UpdatePersonalInfoTask(this, personalInfo, verifyCode,
				new PerfectInfoCallback(this)).execute();
	}

}

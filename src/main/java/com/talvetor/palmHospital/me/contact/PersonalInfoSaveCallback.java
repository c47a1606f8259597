/*
 * After a successful call, saves the personal info captured at construction through the activity.
 * The returned string is ignored and errors do nothing.
 */
package com.talvetor.palmHospital.me.contact;

import com.talvetor.common.baseclass.Callback;
import com.talvetor.server.entity.PersonalInfo;

class PersonalInfoSaveCallback implements Callback<String> {
	private final PersonalInfo info;
	final PerfectPresonalInfoActivity activity;

	PersonalInfoSaveCallback(PerfectPresonalInfoActivity activity, PersonalInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onSuccess(String result) {
		activity.savePersonalInfo(this.info);
	}

	@Override
	public void onError(Exception e) {
	}
}

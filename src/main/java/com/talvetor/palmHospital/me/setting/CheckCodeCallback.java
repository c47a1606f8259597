package com.talvetor.palmHospital.me.setting;

import android.text.TextUtils;

import com.talvetor.common.baseclass.Callback;

/**
 * After the SMS code is verified, triggers saving the new mobile; failures are ignored.
 */
class CheckCodeCallback implements Callback<Boolean> {
	final BoundCheckCodeActivity activity;
	private final String phone;
	private final String code;

	CheckCodeCallback(BoundCheckCodeActivity activity, String phone,
			String code) {
		this.activity = activity;
		this.phone = phone;
		this.code = code;
	}

	@Override
	public void onSuccess(Boolean isSuccess) {
		// Continues only on an explicit TRUE and when the client has a session cookie; null or
		// false does nothing.
		if (Boolean.TRUE.equals(isSuccess)
				&& !TextUtils.isEmpty(activity.client.getCookie())) {
			activity.submitBinding(phone, code);
		}

	}

	@Override
	public void onError(Exception e) {
		
	}

}

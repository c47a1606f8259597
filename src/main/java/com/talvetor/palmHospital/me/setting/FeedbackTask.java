/*
 * Sends the feedback content, phone and email through the injected ServerApi. Once the request
 * returns without throwing, call returns null, and onSuccess then shows the sent toast and closes
 * the feedback activity.
 */
package com.talvetor.palmHospital.me.setting;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseAsyncTask;
import com.talvetor.common.util.ToastUtil;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

class FeedbackTask extends
		BaseAsyncTask {

    @Inject
    private ServerApi mStub;

    final FeedbackActivity activity;
	private String content;
	private String phone;
	private String email;

	protected FeedbackTask(FeedbackActivity activity, Activity context,
			String content, String phone, String email) {
		super(context);
		this.activity = activity;
		this.content = content;
		this.phone = phone;
		this.email = email;
	}

	@Override
	public Object call() throws OperationFailedException, JSONException {
		return submitFeedback();
	}

	@Override
	protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
		// The result is always null here, because submitFeedback returns null; the String cast
		// accepts null.
		onFeedbackSent((String) result);
	}

	public String submitFeedback() throws OperationFailedException,
			JSONException {
		mStub.submitFeedback(content, phone, email);
		return null;
	}

	protected void onFeedbackSent(String result) throws PackageManager.NameNotFoundException {
		// The base success handling runs before the toast and the finish call.
		super.onSuccess(result);
		String tips = activity.getResources().getString(
				R.string.person_center_back_send_succeed);
		ToastUtil.show(getActivityContext(), tips);
		// The form closes only on this success path, so the text the user typed stays in place
		// otherwise.
		activity.finish();
	}

}

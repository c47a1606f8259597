/*
 * Second step of phone binding. It checks the entered code through VerifyCheckCodeTask, and when
 * CheckCodeCallback accepts the result, submitBinding sends a PersonalInfo carrying only the new
 * mobile to UpdatePersonalInfoTask. That task's result goes to PhoneBindCallback.
 */
package com.talvetor.palmHospital.me.setting;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.CheckCodeActivity;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palmHospital.accountManager.newpg.VerifyCheckCodeTask;
import com.talvetor.palmHospital.me.UpdatePersonalInfoTask;
import com.talvetor.server.api.HttpSessionClient;
import com.talvetor.server.entity.PersonalInfo;

public class BoundCheckCodeActivity extends
		CheckCodeActivity {
	/**
	 * Package-private so CheckCodeCallback can read the session cookie from it before continuing
	 * to the binding step.
	 */
	@Inject
	HttpSessionClient client;

	@Override
	public int getCheckCodeType() {
		
		return 3;
	}

	@Override
	public void onCheckCode(String mobile, int type, String code) {
		new VerifyCheckCodeTask(this,
				mobile, code, 2,
				new CheckCodeCallback(this, mobile, code)).execute();

	}

	@Override
	protected void initViews() {
		super.initViews();
		submitButton.setText(R.string.commit);
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.phone_bound_setting);
	}

	void submitBinding(String mobile, String code) {
		PersonalInfo info = new PersonalInfo();
		info.setMobile(mobile);
		new UpdatePersonalInfoTask(this,
				info, code, new PhoneBindCallback(this)).execute();

	}

}

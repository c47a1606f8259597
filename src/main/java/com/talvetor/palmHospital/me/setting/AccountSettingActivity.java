/*
 * Shows the signed-in account: its mobile number, real-name status and creation time, all read
 * from the PersonalInfo held by the application object. The view is rebuilt in onCreate and again
 * on every onResume, so changes made in the real-name or phone-binding screens it opens show up on
 * return. Clicks on those two rows start Setting2RealName or BoundActivity.
 */
package com.talvetor.palmHospital.me.setting;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseActivity;
import com.talvetor.common.util.ActionBarHelper;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palm.dongguanrenmin.application.PalmHospitalApplication;
import com.talvetor.palmHospital.realname.Setting2RealName;
import com.talvetor.server.entity.PersonalInfo;

import roboguice.inject.InjectView;

public class AccountSettingActivity extends BaseActivity implements
		View.OnClickListener {
	// 帐号管理中控件
	@InjectView(R.id.setting_current_account)
	private TextView currentAccountText;
	@InjectView(R.id.realname_attestation_setting_mark)
	private TextView realnameMarkText;
	@InjectView(R.id.phone_bound_setting_text)
	private TextView phoneBoundText;
	@InjectView(R.id.account_creation_time_text)
	private TextView creationTimeText;
	@InjectView(R.id.realname_attestation_setting)
	private View realnameSettingView;
	@InjectView(R.id.phone_bound_setting)
	private View phoneBoundSettingView;
	@Inject
	private Application application;

	// 加载的运行环境变量
	private String accountKey;
	private String accountId;
	// 全局变量-用户对象
	private PersonalInfo personalInfo;
	// 实名认证状态
	private int realnameStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before the listeners are bound, because the injected row views are
		// only available once the content view exists.
		setContentView(R.layout.activity_account_setting);
		initActionBar();
		bindClickListeners();
		refreshView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On first launch this also runs right after onCreate, so the view is filled twice then;
		// the repeat keeps it current after coming back from a child screen.
		refreshView();
	}

	private void initActionBar() {
		ActionBarHelper.setupTitleActionBar(this, getSupportActionBar(),
				R.string.account_setting);
	}

	/**
	 * 绑定各条目的点击事件
	 */
	private void bindClickListeners() {
		realnameSettingView.setOnClickListener(this);
		phoneBoundSettingView.setOnClickListener(this);
	}

	private void refreshView() {

		personalInfo = loadPersonalInfo(accountKey, accountId);

		currentAccountText.setText(personalInfo.getMobile());
		phoneBoundText.setText(personalInfo.getMobile());
		// 判断用户实名认证状态
		realnameStatus = personalInfo.getRealNameStatus();
		// Only status 1 counts as attested; any other value, such as 0, shows the not-attested
		// mark.
		if (realnameStatus == 1) {
			realnameMarkText
					.setText(getString(R.string.realname_attestation_mark_ok));
		} else {
			realnameMarkText
					.setText(getString(R.string.realname_attestation_mark_no));
		}

		// The creation time is substituted into the account_creation_time format string.
		creationTimeText.setText(getString(R.string.account_creation_time,
				personalInfo.getCreateTime()));
	}

	/**
	 * 从application中加载个人信息
	 */
	private PersonalInfo loadPersonalInfo(String accountKey, String accountId) {
		// The cast is needed because the injected Application is typed as the base class; an
		// Application of any other type would throw ClassCastException here.
		return ((PalmHospitalApplication) application).getPersonalInfo();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.actionbar_home_btn:
			finish();
			break;
		case R.id.realname_attestation_setting:
			startActivity(new Intent(this.getApplicationContext(),
					Setting2RealName.class));
			break;
		case R.id.phone_bound_setting:
			startActivity(new Intent(this.getApplicationContext(),
					BoundActivity.class));
			break;
		default:
			break;
		}
	}
}

/*
 * Feedback form whose phone field is prefilled from the application's PersonalInfo. Either the
 * in-layout submit button or the action bar's submit action checks the three fields in a fixed
 * order and, when all checks pass, starts a FeedbackTask. Only the first failing rule shows a
 * toast. After a successful send, the task itself finishes this activity.
 */
package com.talvetor.palmHospital.me.setting;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.actionbarsherlock.view.MenuItem;
import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseActivity;
import com.talvetor.common.util.ActionBarHelper;
import com.talvetor.common.util.ToastUtil;
import com.talvetor.common.util.ValidateUtil;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palm.dongguanrenmin.application.PalmHospitalApplication;
import com.talvetor.server.entity.PersonalInfo;

public class FeedbackActivity extends BaseActivity implements
		View.OnClickListener {

    @Inject
    Application application;

	private EditText contentInput;
	private EditText phoneInput;
	private EditText emailInput;
	private PersonalInfo personalInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Read before initViews, which uses it to prefill the phone field.
        personalInfo = ((PalmHospitalApplication)application).getPersonalInfo();
		initViews();
		initActionBar();
		findViewById(R.id.feedback_sure).setOnClickListener(this);
	}

	private void initViews() {
		setContentView(R.layout.personal_setting_activity_feedback);
		contentInput = (EditText) findViewById(R.id.feedback_content);
		phoneInput = (EditText) findViewById(R.id.feedback_phone);
		emailInput = (EditText) findViewById(R.id.feedback_email);
		phoneInput.setText(personalInfo.getMobile());
	}

	private void initActionBar() {
		final Drawable backBtnDrawable = getResources().getDrawable(
				R.drawable.ic_back);
        ActionBarHelper.setupActionBar(this, getSupportActionBar(), backBtnDrawable,
                "意见反馈", "提交", null);
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both submit ids share one path. The rules are checked in this order: content is
            // required and may be at most 1000 characters after trimming; phone is optional but
            // must pass isMobile when given; email is required and must pass isEmail. For example,
            // 1001 characters of content hit the too-long toast before the phone or email is
            // looked at.
            case R.id.feedback_sure:
            case R.id.actionbar_next_step:
                String content = contentInput.getText().toString().trim();
                String phone = phoneInput.getText().toString().trim();
                String email = emailInput.getText().toString().trim();

                Resources res = getResources();
                if (content.length() <= 0) {
                    ToastUtil.show(this,
                            res.getString(R.string.person_center_back_info));
                } else if (content.length() > 1000) {
                    ToastUtil.show(this,
                            res.getString(R.string.person_center_back_info_toolength));
                } else if ((phone.length() > 0)
                        && (!ValidateUtil.isMobile(phone))) {
                    ToastUtil.show(this,
                            res.getString(R.string.person_center_back_phonenum_error));
                } else if (email.length() <= 0) {
                    ToastUtil.show(this, res
                            .getString(R.string.person_center_back_email_empty));
                } else if (!ValidateUtil.isEmail(email)) {
                    ToastUtil.show(this,
                            res.getString(R.string.person_center_back_email_error));
                    // Only the invalid-email case moves focus back to its field.
                    emailInput.requestFocus();
                } else {
                    // The activity is passed twice: once as the owner the task finishes, and once
                    // as the task's context.
                    new FeedbackTask(this, this, content, phone,
                            email).execute();
                }
                break;
            case R.id.actionbar_home_btn:
                finish();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Returns true for every item, so each menu selection counts as handled here, even those
        // other than home.
        return true;
    }

}

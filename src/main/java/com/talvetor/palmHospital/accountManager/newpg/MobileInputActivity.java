package com.talvetor.palmHospital.accountManager.newpg;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvetor.common.baseclass.BaseActivity;
import com.talvetor.common.baseclass.Callback;
import com.talvetor.common.util.ActionBarHelper;
import com.talvetor.common.util.ToastUtil;
import com.talvetor.common.util.ValidateUtil;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palmHospital.task.VerifyCodeTask;

/**
 * First step of the code-verified account flows: enter a mobile, have a verify code sent to it,
 * then go on to the check-code step. The verify type picks the flow (register, reset password);
 * subclasses give their own type and next step.
 */
public class MobileInputActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra holding the verify type; SetPasswordActivity reads the same key, so renaming it
     * here breaks the type for the later steps too.
     */
    public static final String EXTRA_TYPE = "MobileInputActivity.type";
    /** Verify type of registering a new account. */
    public static final int TYPE_REGISTER = 1;
    /** Verify type of resetting a forgotten password. */
    public static final int TYPE_RESET_PASSWORD = 2;

    protected EditText mobileInput;
    protected Button nextButton;
    protected TextView tipsView;

    /**
     * @param type TYPE_REGISTER or TYPE_RESET_PASSWORD
     */
    public static Intent createIntent(Context context, int type) {
        // Always targets this class, never a subclass, so a subclass needs its own intent to be
        // started.
        Intent intent = new Intent(context, MobileInputActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout is set here, not by annotation, so subclasses get it too.
        setContentView(R.layout.activity_mobile_input);
        initViews();
        initActionBar();
    }

    /**
     * Finds the views; subclasses change texts after calling through.
     */
    protected void initViews() {
        mobileInput = (EditText) findViewById(R.id.mobile_input);
        nextButton = (Button) findViewById(R.id.mobile_next_btn);
        tipsView = (TextView) findViewById(R.id.mobile_tips);
        nextButton.setOnClickListener(this);
    }

    protected void initActionBar() {
        Drawable back = getResources().getDrawable(R.drawable.ic_back);
        // Any type other than reset, an unknown one included, gets the register title.
        String title = getVerifyType() == TYPE_RESET_PASSWORD
                ? getString(R.string.forget_pwd_title) : getString(R.string.register_title);
        ActionBarHelper.setupActionBar(this, getSupportActionBar(), back, title, "", null);
    }

    /**
     * The verify type the code is sent with; the check-code step uses the same one.
     */
    protected int getVerifyType() {
        // Without the extra, the flow defaults to registering.
        return getIntent().getIntExtra(EXTRA_TYPE, TYPE_REGISTER);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;
            case R.id.mobile_next_btn:
                submitMobile();
                break;
            default:
                break;
        }
    }

    private void submitMobile() {
        String mobile = mobileInput.getText().toString().trim();
        // The input is trimmed first, so input of only spaces counts as empty rather than as an
        // invalid mobile.
        if (mobile.length() <= 0) {
            ToastUtil.show(this, getString(R.string.login_mobile_empty));
        } else if (!ValidateUtil.isMobile(mobile)) {
            ToastUtil.show(this, getString(R.string.login_mobile_error));
        } else {
            // The mobile passed on is the callback's sentTo value, not the text typed here.
            new VerifyCodeTask(this, mobile, getVerifyType(), new Callback<String>() {
                @Override
                public void onSuccess(String sentTo) {
                    onMobileSubmitted(sentTo);
                }

                @Override
                public void onError(Exception e) {
                    // The task has shown the server's message.
                }
            }).execute();
        }
    }

    /**
     * Called once the code has been sent to the mobile: opens the check-code step.
     */
    protected void onMobileSubmitted(String mobile) {
        // The verify type is passed on so the check-code and password steps stay in the same flow.
        startActivity(AccountCheckCodeActivity.createIntent(this, mobile, getVerifyType()));
        // Finished so that back from the code screen does not return to this input.
        finish();
    }
}

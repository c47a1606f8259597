package com.talvetor.palmHospital.accountManager.newpg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talvetor.common.baseclass.BaseActivity;
import com.talvetor.common.util.ActionBarHelper;
import com.talvetor.common.util.ToastUtil;
import com.talvetor.common.util.ValidateUtil;
import com.talvetor.palm.dongguanrenmin.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Logs in with mobile and password; on success the personal info is cached on the application and
 * the screen closes. Also links to registration and to resetting a forgotten password.
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.login_mobile)
    private EditText mobileInput;
    @InjectView(R.id.login_password)
    private EditText passwordInput;
    @InjectView(R.id.login_btn)
    private Button loginButton;
    @InjectView(R.id.login_register)
    private View registerLink;
    @InjectView(R.id.login_forget_pwd)
    private View forgetPwdLink;

    /**
     * Entry point for every screen that needs a login; carries no extras.
     */
    public static Intent createIntent(Context context) {
        // No extras, so any screen can start it, with or without asking for a result.
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        // One listener for all clicks; onClick tells them apart by view id.
        loginButton.setOnClickListener(this);
        registerLink.setOnClickListener(this);
        forgetPwdLink.setOnClickListener(this);
    }

    private void initActionBar() {
        ActionBarHelper.setupActionBar(this, getSupportActionBar(),
                getResources().getDrawable(R.drawable.ic_back),
                getString(R.string.login_title), "", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The action bar's back button just closes the screen without a result.
            case R.id.actionbar_home_btn:
                finish();
                break;
            case R.id.login_btn:
                login();
                break;
            case R.id.login_register:
                // Login stays open underneath, so the user comes back here after registering or
                // resetting.
                startActivity(MobileInputActivity.createIntent(this,
                        MobileInputActivity.TYPE_REGISTER));
                break;
            case R.id.login_forget_pwd:
                startActivity(MobileInputActivity.createIntent(this,
                        MobileInputActivity.TYPE_RESET_PASSWORD));
                break;
            default:
                break;
        }
    }

    private void login() {
        // The mobile is trimmed, but the password is not, because its spaces count.
        String mobile = mobileInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        // Checks stop at the first failure, so one toast shows at a time.
        if (mobile.length() <= 0) {
            ToastUtil.show(this, getString(R.string.login_mobile_empty));
        } else if (!ValidateUtil.isMobile(mobile)) {
            ToastUtil.show(this, getString(R.string.login_mobile_error));
        } else if (password.length() <= 0) {
            ToastUtil.show(this, getString(R.string.login_password_empty));
        } else {
            // LoginTask gets this activity and calls onLoggedIn once the session and personal info
            // are in place.
            new LoginTask(this, mobile, password).execute();
        }
    }

    /**
     * Called by LoginTask once the session and the personal info are in place.
     */
    void onLoggedIn() {
        // RESULT_OK tells a screen that started login for a result that the user is now logged in.
        setResult(RESULT_OK);
        finish();
    }
}

/*
 * Collects the current, new and repeated password, checks them on the device, and only then hands
 * them to ModifyPwdTask with the account's mobile. That task does the server work and closes this
 * screen once the change is accepted. The layout and views come from the annotations, so the view
 * fields are used only after super.onCreate has run.
 */
package com.talvetor.palmHospital.accountManager.newpg;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseActivity;
import com.talvetor.common.util.ActionBarHelper;
import com.talvetor.common.util.ToastUtil;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palm.dongguanrenmin.application.PalmHospitalApplication;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Changes the logged-in account's password: the current password, the new one and its repeat.
 */
@ContentView(R.layout.activity_modify_pwd)
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.modify_old_pwd)
    private EditText oldPwdInput;
    @InjectView(R.id.modify_new_pwd)
    private EditText newPwdInput;
    @InjectView(R.id.modify_confirm_pwd)
    private EditText confirmPwdInput;
    @InjectView(R.id.modify_submit)
    private Button submitButton;

    /**
     * Cast to PalmHospitalApplication in submit to read the cached personal info of the logged-in
     * account.
     */
    @Inject
    Application application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back icon's button id is actionbar_home_btn, which onClick handles by finishing.
        ActionBarHelper.setupActionBar(this, getSupportActionBar(),
                getResources().getDrawable(R.drawable.ic_back),
                getString(R.string.modify_pwd_title), "", null);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;
            case R.id.modify_submit:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        // Passwords are not trimmed, so leading or trailing spaces count as characters and are
        // sent as typed.
        String oldPwd = oldPwdInput.getText().toString();
        String newPwd = newPwdInput.getText().toString();
        String confirmPwd = confirmPwdInput.getText().toString();
        // Checks stop at the first failure, so one toast shows at a time.
        if (oldPwd.length() <= 0) {
            // Only emptiness is checked here; whether the old password is right is left to the
            // server.
            ToastUtil.show(this, getString(R.string.modify_pwd_old_empty));
        } else if (newPwd.length() < 6 || newPwd.length() > 20) {
            // The bounds are inclusive: "abc12" (5 chars) is refused, while "abc123" (6) and a
            // 20-char password pass.
            ToastUtil.show(this, getString(R.string.password_length_error));
        } else if (!newPwd.equals(confirmPwd)) {
            // An exact, case-sensitive match: "Abc123" against "abc123" is refused.
            ToastUtil.show(this, getString(R.string.password_confirm_error));
        } else {
            // The account is the mobile of the cached personal info.
            String account = ((PalmHospitalApplication) application).getPersonalInfo()
                    .getMobile();
            // Dereferences the cached personal info, so the screen needs a session whose info has
            // been set, as LoginTask and SetPasswordTask do on success.
            new ModifyPwdTask(this, account, oldPwd, newPwd).execute();
        }
    }
}

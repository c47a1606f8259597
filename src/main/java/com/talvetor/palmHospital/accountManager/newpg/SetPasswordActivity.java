/*
 * The last screen of the register and reset-password flows. Its intent carries the mobile, the
 * verify code and the verify type, and createIntent writes them under the same keys that the
 * @InjectExtra fields read. The new password is checked on the device, then handed with the extras
 * to SetPasswordTask. That task either resets the password or registers and logs in, depending on
 * the type.
 */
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
import com.talvetor.palm.dongguanrenmin.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * Last step of registering and of resetting a forgotten password: the new password, sent with the
 * verified mobile and code.
 */
@ContentView(R.layout.activity_set_password)
public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Private key, since only createIntent writes the code; it passes through this screen
     * unchanged to the task.
     */
    private static final String EXTRA_CODE = "SetPasswordActivity.code";

    @InjectExtra(AccountCheckCodeActivity.EXTRA_MOBILE)
    String mobile;
    @InjectExtra(EXTRA_CODE)
    String code;
    /**
     * Decides both the title here and the branch in SetPasswordTask: any value other than
     * TYPE_RESET_PASSWORD is treated as registering.
     */
    @InjectExtra(MobileInputActivity.EXTRA_TYPE)
    int type;

    @InjectView(R.id.set_pwd_new)
    private EditText passwordInput;
    @InjectView(R.id.set_pwd_confirm)
    private EditText confirmInput;
    @InjectView(R.id.set_pwd_submit)
    private Button submitButton;

    public static Intent createIntent(Context context, String mobile, String code, int type) {
        Intent intent = new Intent(context, SetPasswordActivity.class);
        intent.putExtra(AccountCheckCodeActivity.EXTRA_MOBILE, mobile);
        intent.putExtra(EXTRA_CODE, code);
        intent.putExtra(MobileInputActivity.EXTRA_TYPE, type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same title rule as MobileInputActivity.initActionBar, so the flow keeps one title across
        // its steps.
        String title = type == MobileInputActivity.TYPE_RESET_PASSWORD
                ? getString(R.string.forget_pwd_title) : getString(R.string.register_title);
        ActionBarHelper.setupActionBar(this, getSupportActionBar(),
                getResources().getDrawable(R.drawable.ic_back), title, "", null);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;
            case R.id.set_pwd_submit:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        String password = passwordInput.getText().toString();
        // Untrimmed length, inclusive bounds: 5 characters are refused, 6 to 20 are accepted, 21
        // are refused.
        if (password.length() < 6 || password.length() > 20) {
            ToastUtil.show(this, getString(R.string.password_length_error));
        } else if (!password.equals(confirmInput.getText().toString())) {
            ToastUtil.show(this, getString(R.string.password_confirm_error));
        } else {
            // The arguments follow the task constructor's order (mobile, password, code, type),
            // not the order of the server calls.
            new SetPasswordTask(this, mobile, password, code, type).execute();
        }
    }
}

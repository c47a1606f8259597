package com.talvetor.palmHospital.accountManager.newpg;

import android.content.Context;
import android.content.Intent;

import com.talvetor.common.baseclass.Callback;
import com.talvetor.common.baseclass.CheckCodeActivity;
import com.talvetor.palm.dongguanrenmin.R;

/**
 * Check-code step of registering and of resetting a forgotten password: once the server accepts
 * the code, the new password is asked for.
 */
public class AccountCheckCodeActivity extends CheckCodeActivity {

    public static Intent createIntent(Context context, String mobile, int type) {
        Intent intent = new Intent(context, AccountCheckCodeActivity.class);
        // The mobile goes under the base screen's key, and the type under MobileInputActivity's,
        // so both steps use one key.
        intent.putExtra(EXTRA_MOBILE, mobile);
        intent.putExtra(MobileInputActivity.EXTRA_TYPE, type);
        return intent;
    }

    @Override
    public int getCheckCodeType() {
        // Without the extra, the screen acts as the registration step.
        return getIntent().getIntExtra(MobileInputActivity.EXTRA_TYPE,
                MobileInputActivity.TYPE_REGISTER);
    }

    @Override
    protected String getTitleText() {
        return getCheckCodeType() == MobileInputActivity.TYPE_RESET_PASSWORD
                ? getString(R.string.forget_pwd_title) : getString(R.string.register_title);
    }

    @Override
    public void onCheckCode(final String mobile, final int type, final String code) {
        // The parameters are final so the callback can pass them on to the password step.
        new VerifyCheckCodeTask(this, mobile, code, type, new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // The accepted code travels on with the mobile and the type, so the password step
                // has all three.
                startActivity(SetPasswordActivity.createIntent(AccountCheckCodeActivity.this,
                        mobile, code, type));
                // Finishing means Back from the password step does not return to an already used
                // code.
                finish();
            }

            @Override
            public void onError(Exception e) {
                // The task has shown the server's message; the screen stays for another try.
            }
        }).execute();
    }
}

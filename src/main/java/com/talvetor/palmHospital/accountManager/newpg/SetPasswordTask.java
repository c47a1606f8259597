/*
 * Serves SetPasswordActivity. call() picks the server operation by type, and onSuccess branches on
 * the same type. The reset branch returns null and the register branch returns a PersonalInfo, so
 * the cast in onSuccess is made only where the result is one.
 */
package com.talvetor.palmHospital.accountManager.newpg;

import android.app.Application;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseAsyncTask;
import com.talvetor.common.util.ToastUtil;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palm.dongguanrenmin.application.PalmHospitalApplication;
import com.talvetor.palmHospital.realname.Register2RealName;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.PersonalInfo;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

/**
 * Registers the account, logs it in and loads its personal info, or resets the password of an
 * existing account, depending on the verify type. A new account goes on to real-name
 * verification; after a reset the user logs in again.
 */
class SetPasswordTask extends BaseAsyncTask {

    @Inject
    private ServerApi mStub;

    @Inject
    private Application application;

    final SetPasswordActivity activity;
    private String mobile;
    private String password;
    private String code;
    private int type;

    SetPasswordTask(SetPasswordActivity activity, String mobile, String password, String code,
            int type) {
        super(activity);
        this.activity = activity;
        this.mobile = mobile;
        this.password = password;
        this.code = code;
        this.type = type;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        // Any type other than TYPE_RESET_PASSWORD falls through to registering.
        if (type == MobileInputActivity.TYPE_RESET_PASSWORD) {
            mStub.resetPassword(mobile, password, code);
            // Nothing is read from the result on the reset branch of onSuccess.
            return null;
        }
        // A refused registration throws here, before any login is tried.
        mStub.registerUser(mobile, password, code);
        // If the login or the info load fails after registration succeeded, loginAndLoad clears
        // the session and rethrows, but the account already exists.
        return LoginTask.loginAndLoad(mStub, mobile, password);
    }

    @Override
    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
        super.onSuccess(result);
        // The same test as in call(), which keeps the result's type and the branch in step.
        if (type == MobileInputActivity.TYPE_RESET_PASSWORD) {
            ToastUtil.show(activity, activity.getString(R.string.reset_pwd_success));
        } else {
            ((PalmHospitalApplication) application).setPersonalInfo((PersonalInfo) result);
            ToastUtil.show(activity, activity.getString(R.string.register_success));
            // Started before finish so that the real-name screen is opened from this activity's
            // context.
            activity.startActivity(Register2RealName.createIntent(activity));
        }
        // Both branches close the set-password screen.
        activity.finish();
    }
}

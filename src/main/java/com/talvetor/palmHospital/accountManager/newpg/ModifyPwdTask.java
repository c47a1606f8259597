/*
 * Runs the password change for ModifyPwdActivity through the injected ServerApi: call() does the
 * server work, and onSuccess gets its result. A refused change throws out of call() without
 * returning a result.
 */
package com.talvetor.palmHospital.accountManager.newpg;

import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseAsyncTask;
import com.talvetor.common.util.ToastUtil;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

/**
 * Sends the password change and closes the screen on success; a refusal shows the server's
 * message.
 */
class ModifyPwdTask extends BaseAsyncTask {

    @Inject
    private ServerApi mStub;

    final ModifyPwdActivity activity;
    private String account;
    private String oldPassword;
    private String newPassword;

    ModifyPwdTask(ModifyPwdActivity activity, String account, String oldPassword,
            String newPassword) {
        super(activity);
        this.activity = activity;
        this.account = account;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        // The account is the mobile taken from the cached personal info.
        mStub.changePassword(account, oldPassword, newPassword);
        // The value only marks success; onSuccess passes it to super and does not read it.
        return true;
    }

    @Override
    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
        super.onSuccess(result);
        // The activity serves as the toast's context, so the toast is shown before the screen
        // finishes.
        ToastUtil.show(activity, activity.getString(R.string.modify_pwd_success));
        activity.finish();
    }
}

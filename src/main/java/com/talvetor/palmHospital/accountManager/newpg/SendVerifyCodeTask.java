package com.talvetor.palmHospital.accountManager.newpg;

import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseAsyncTask;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

/**
 * Has the server send a verify code to the mobile, then lets the input screen go on.
 */
class SendVerifyCodeTask extends BaseAsyncTask {

    @Inject
    private ServerApi mStub;

    final MobileInputActivity activity;
    private String mobile;
    private int type;

    SendVerifyCodeTask(MobileInputActivity activity, String mobile, int type) {
        super(activity);
        this.activity = activity;
        this.mobile = mobile;
        this.type = type;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        mStub.sendVerifyCode(mobile, type, null);
        return true;
    }

    @Override
    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
        super.onSuccess(result);
        activity.onMobileSubmitted(mobile);
    }
}

package com.talvetor.palmHospital.accountManager.newpg;

import android.app.Activity;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseAsyncTask;
import com.talvetor.common.baseclass.Callback;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

/**
 * Checks an SMS code issued for a mobile without using it up, and reports true to the callback
 * when the server accepts it. A wrong or expired code surfaces as an exception, whose message the
 * task shows before handing it to the callback.
 */
public class VerifyCheckCodeTask extends BaseAsyncTask {

    @Inject
    private ServerApi mStub;

    private String mobile;
    private String code;
    private int type;

    public VerifyCheckCodeTask(Activity activity, String mobile, String code, int type,
            Callback<Boolean> callback) {
        super(activity);
        this.mobile = mobile;
        this.code = code;
        this.type = type;
        setCallback(callback);
    }

    /**
     * Public, so it can also be called directly outside the task. It only ever returns true: a
     * rejected code throws instead.
     */
    public Boolean verifyCode() throws OperationFailedException, JSONException {
        // The code check endpoint is reached through checkVerifyCode, which posts
        // {mobile, checkCode, type}.
        mStub.checkVerifyCode(mobile, code, type);
        // False is never returned, so the callback sees a rejected code only as an error.
        return true;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return verifyCode();
    }
}

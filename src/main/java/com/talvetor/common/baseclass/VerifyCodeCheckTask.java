package com.talvetor.common.baseclass;

import android.app.Activity;

import com.google.inject.Inject;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

/**
 * Checks a verify code with the server without using it up; true when the server accepts it, a
 * wrong or expired code surfaces as an exception.
 */
class VerifyCodeCheckTask extends BaseAsyncTask {

    @Inject
    private ServerApi mStub;

    private String mobile;
    private String code;
    private int type;

    VerifyCodeCheckTask(Activity activity, String mobile, String code, int type) {
        super(activity);
        this.mobile = mobile;
        this.code = code;
        this.type = type;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        // The server's code check is reached through cancelAppointment, which posts
        // {mobile, checkCode, type}.
        mStub.cancelAppointment(mobile, code, type);
        return true;
    }
}

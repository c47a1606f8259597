package com.talvetor.palmHospital.task;

import android.app.Activity;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseAsyncTask;
import com.talvetor.common.baseclass.Callback;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

/**
 * Asks the server to send a verify code by SMS to a mobile; the type tells the server what the code
 * is for. On success the callback gets the mobile the code went to.
 */
public class VerifyCodeTask extends BaseAsyncTask {

    @Inject
    private ServerApi mStub;

    private String mobile;
    private int type;

    /**
     * type tells the server what the code is for; it is not checked here.
     */
    public VerifyCodeTask(Activity activity, String mobile, int type, Callback<String> callback) {
        super(activity);
        this.mobile = mobile;
        this.type = type;
        setCallback(callback);
    }

    public String sendVerifyCode() throws OperationFailedException, JSONException {
        // A failure to send surfaces as an exception, so returning means the code is on its way.
        mStub.sendVerifyCode(mobile, type, null);
        // Returns the mobile it was given, so the callback knows which number the code went to.
        return mobile;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return sendVerifyCode();
    }
}

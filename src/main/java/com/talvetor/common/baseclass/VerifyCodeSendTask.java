package com.talvetor.common.baseclass;

import android.app.Activity;

import com.google.inject.Inject;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

/**
 * Has the server send a verify code of the given type to a mobile; true once it has.
 */
class VerifyCodeSendTask extends BaseAsyncTask {

    @Inject
    private ServerApi mStub;

    private String mobile;
    private int type;

    VerifyCodeSendTask(Activity activity, String mobile, int type) {
        super(activity);
        this.mobile = mobile;
        this.type = type;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        mStub.sendVerifyCode(mobile, type, null);
        return true;
    }
}

/*
 * Fetches the logged-in user's personal info with ServerApi.getPersonalInfo, running the request
 * through BaseAsyncTask. call performs the request. The result or the exception then reaches the
 * optional listener, after the base class's own handling has run.
 */
package com.talvetor.palmHospital.me;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseAsyncTask;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.PersonalInfo;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

/**
 * Loads the logged-in user's personal info from the server and passes it to the listener, which
 * decides where to keep it.
 */
public class LoadPersonalInfoTask extends BaseAsyncTask {

    @Inject
    private ServerApi mStub;
    private PersonalInfoListener listener;

    public LoadPersonalInfoTask(Activity activity, PersonalInfoListener listener) {
        super(activity);
        this.listener = listener;
    }

    public PersonalInfo loadPersonalInfo() throws OperationFailedException, JSONException {
        return mStub.getPersonalInfo();
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadPersonalInfo();
    }

    @Override
    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
        // The base class handles the result before the listener is told.
        super.onSuccess(result);
        // A null listener is allowed; the info is then loaded but not passed on.
        if (listener != null) {
            // The cast holds because call returns the result of getPersonalInfo.
            listener.onSuccess((PersonalInfo) result);
        }
    }

    @Override
    protected void onException(Exception e) {
        // A failed request, including a JSONException from parsing, reaches the listener here
        // after the base class has handled it.
        super.onException(e);
        if (listener != null) {
            listener.onError(e);
        }
    }
}

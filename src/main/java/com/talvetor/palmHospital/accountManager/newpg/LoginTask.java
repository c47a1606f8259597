package com.talvetor.palmHospital.accountManager.newpg;

import android.app.Application;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseAsyncTask;
import com.talvetor.palm.dongguanrenmin.application.PalmHospitalApplication;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.PersonalInfo;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

/**
 * Logs in, then loads the personal info of the new session; a refused login shows the server's
 * message.
 */
class LoginTask extends BaseAsyncTask {

    /**
     * Filled by injection; loginAndLoad is static and takes the stub as a parameter so
     * SetPasswordTask can reuse the same login step.
     */
    @Inject
    private ServerApi mStub;

    @Inject
    private Application application;

    final LoginActivity activity;
    private String mobile;
    private String password;

    LoginTask(LoginActivity activity, String mobile, String password) {
        super(activity);
        this.activity = activity;
        this.mobile = mobile;
        this.password = password;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        // Returns the PersonalInfo that onSuccess casts, so call and onSuccess must keep agreeing
        // on that type.
        return loginAndLoad(mStub, mobile, password);
    }

    /**
     * Logs in and loads the personal info of the new session.
     */
    static PersonalInfo loginAndLoad(ServerApi mStub, String mobile, String password)
            throws OperationFailedException, JSONException {
        // A refused login throws before any session state changes.
        mStub.login(mobile, password);
        try {
            return mStub.getPersonalInfo();
        } catch (OperationFailedException e) {
            // The session is dropped again, so a half-finished login leaves no session behind.
            mStub.clearSession();
            // The same exception is rethrown after the cleanup, so the caller still sees why the
            // load failed.
            throw e;
        } catch (JSONException e) {
            // A response that could not be parsed gets the same cleanup as a refused load.
            mStub.clearSession();
            throw e;
        }
    }

    @Override
    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
        super.onSuccess(result);
        ((PalmHospitalApplication) application).setPersonalInfo((PersonalInfo) result);
        // The personal info is cached on the line above first, so the activity already finds it
        // when told of the login.
        activity.onLoggedIn();
    }
}

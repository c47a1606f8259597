/*
 * Sends the edited personal info and the user name to the server in the background, then reads the
 * server's copy back so the app keeps what the server stored. call() makes both server calls off
 * the main thread. onSuccess() passes the fetched info to handleLoaded(), which gives it to the
 * base class callback, stores it on the application object and sets the updated flag through
 * PersonalInfoUtil.
 */
package com.talvetor.palmHospital.me;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseAsyncTask;
import com.talvetor.common.baseclass.Callback;
import com.talvetor.common.util.PersonalInfoUtil;
import com.talvetor.palm.dongguanrenmin.application.PalmHospitalApplication;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.PersonalInfo;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

public class UpdatePersonalInfoTask extends BaseAsyncTask {

    private Activity activity;
    private PersonalInfo personalInfo;
    private String userName;

    @Inject
    private ServerApi mStub;

    @Inject
    private Application mApplication;

    /**
     * The callback is registered with the base class, which receives the fetched info when
     * handleLoaded calls super.onSuccess.
     */
    public UpdatePersonalInfoTask(Activity activity, PersonalInfo personalInfo, String userName,
                                  Callback<PersonalInfo> callback) {
        super(activity);
        this.activity = activity;
        this.personalInfo = personalInfo;
        this.userName = userName;
        setCallback(callback);
    }

    public PersonalInfo fetchPersonalInfo() throws OperationFailedException,
            JSONException {
        // A failure in either server call is thrown out of call(), and the read that follows
        // supplies the value that reaches the callback.
        mStub.updatePersonalInfo(personalInfo, userName);
        return mStub.getPersonalInfo();
    }

    protected void handleLoaded(PersonalInfo perInfo)
            throws PackageManager.NameNotFoundException {
        super.onSuccess(perInfo);
        ((PalmHospitalApplication) mApplication).setPersonalInfo(perInfo);
        PersonalInfoUtil.setUpdated(activity, true);
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return fetchPersonalInfo();
    }

    @Override
    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
        handleLoaded((PersonalInfo) result);
    }

}

package com.talvetor.palmHospital.me.contact;

import android.app.Activity;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseAsyncTask;
import com.talvetor.common.baseclass.Callback;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

/**
 * Deletes one contact on the server and reports true to the callback when the call returns without
 * throwing.
 */
public class DeleteContactTask extends BaseAsyncTask {

    private String contactId;
    @Inject
    private ServerApi mStub;

    protected DeleteContactTask(Activity activity, String contactId,
            Callback<Boolean> callback) {

        super(activity);
        this.contactId = contactId;
        this.setCallback(callback);
    }

    public Boolean deleteContact() throws OperationFailedException,
            JSONException {

        // Any failure surfaces as an exception, so reaching the return means the delete succeeded.
        mStub.deleteContact(this.contactId);

        return true;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {

        return this.deleteContact();
    }
}

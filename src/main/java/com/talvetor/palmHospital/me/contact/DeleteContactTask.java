/*
 * Background task that deletes one contact on the server through the injected API. call runs
 * deleteContact, which yields true once the server call returns without throwing. A failure
 * surfaces only as the thrown exception, and the callback given to the constructor is registered
 * with the base task.
 */
package com.talvetor.palmHospital.me.contact;

import android.app.Activity;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseAsyncTask;
import com.talvetor.common.baseclass.Callback;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

public class DeleteContactTask extends BaseAsyncTask {

    private ContactEntity contact;
    @Inject
    private ServerApi mStub;

    protected DeleteContactTask(Activity activity, ContactEntity contact,
            Callback<Boolean> callback) {

        super(activity);
        this.contact = contact;
        this.setCallback(callback);
    }

    public Boolean deleteContact() throws OperationFailedException,
            JSONException {

        mStub.deleteContact(this.contact);

        return true;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {

        return this.deleteContact();
    }
}

/*
 * Background task that sends one contact to the server and then reports to an optional
 * AddContactCallback. call runs the request through addContact, whose result is always null.
 * onSuccess passes that value to onAddDone, which runs the base success handling before
 * callback.onSuccess. onException runs the base handling before callback.onError.
 */
package com.talvetor.palmHospital.me.contact;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseAsyncTask;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

public class AddContactTask extends BaseAsyncTask {

    private ContactEntity contact;
    private AddContactCallback callback;

    @Inject
    private ServerApi mStub;


    @Override
    public Object call() throws OperationFailedException, JSONException {
        return addContact();
    }

    @Override
    protected void onSuccess(Object object) throws PackageManager.NameNotFoundException {
        // A null object casts to String without error, so this cast cannot fail for addContact's
        // result.
        onAddDone((String)object);
    }

    public AddContactTask(Activity activity, ContactEntity contact, AddContactCallback callback) {
        super(activity);
        this.contact = contact;
        this.callback = callback;
    }

    public String addContact() throws OperationFailedException, JSONException {
        mStub.addContact(contact);
        return null;
    }

    protected void onAddDone(String object) throws PackageManager.NameNotFoundException {
        super.onSuccess(object);
        // The callback may be null; then only the base class handling runs.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    protected void onException(Exception e) {
        super.onException(e);
        if (callback != null) {
            callback.onError(e);
        }
    }
}

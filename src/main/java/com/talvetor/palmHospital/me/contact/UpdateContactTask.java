/*
 * Background task that sends one edited contact to the server and then reports to an optional
 * ContactActionCallback. call runs the request through updateContact, whose result is always null.
 * onSuccess passes that value to onUpdateDone, which runs the base success handling before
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

public class UpdateContactTask extends BaseAsyncTask {

    private ContactEntity contact;
    private ContactActionCallback callback;

    @Inject
    private ServerApi mStub;


    @Override
    public Object call() throws OperationFailedException, JSONException {
        return updateContact();
    }

    @Override
    protected void onSuccess(Object object) throws PackageManager.NameNotFoundException {
        // A null object casts to String without error, so this cast cannot fail for
        // updateContact's result.
        onUpdateDone((String)object);
    }

    public UpdateContactTask(Activity activity, ContactEntity contact, ContactActionCallback callback) {
        super(activity);
        this.contact = contact;
        this.callback = callback;
    }

    public String updateContact() throws OperationFailedException, JSONException {
        // contact must not be null, since its id is read here; the id is sent along with the
        // contact itself.
        mStub.updateContact(contact, contact.getId());
        return null;
    }

    protected void onUpdateDone(String object) throws PackageManager.NameNotFoundException {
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

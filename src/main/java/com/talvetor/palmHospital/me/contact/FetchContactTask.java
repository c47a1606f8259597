/*
 * Background task that loads one contact by its ID through the injected API and hands the result
 * to a ContactCallback. call fetches the contact on the task, onSuccess casts the returned object
 * back to a ContactEntity and passes it on, and onException forwards the error. Both paths run the
 * base class handling before the callback.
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

public class FetchContactTask extends BaseAsyncTask {

    private String contactId;
    @Inject
    private ServerApi mStub;
    private ContactCallback callback;

    @Override
    public Object call() throws OperationFailedException, JSONException {

        return this.fetchContact();
    }

    @Override
    protected void onSuccess(Object object) throws PackageManager.NameNotFoundException {

        // The cast holds because call only returns what getContact returns.
        this.deliverContact((ContactEntity) object);
    }

    protected FetchContactTask(Activity activity, String contactId,
            ContactCallback contactCallback) {

        super(activity);
        this.contactId = contactId;
        this.callback = contactCallback;
    }

    public ContactEntity fetchContact() throws OperationFailedException,
            JSONException {

        return this.mStub.getContact(contactId);
    }

    protected void deliverContact(ContactEntity data)
            throws PackageManager.NameNotFoundException {

        super.onSuccess(data);
        // The callback is optional; when it is null only the base class handling runs.
        if (this.callback != null) {
            this.callback.onContactLoaded(data);
        }
    }

    @Override
    protected void onException(Exception e) {

        super.onException(e);
        if (this.callback != null) {
            this.callback.onFailed(e);
        }
    }
}

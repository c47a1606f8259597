package com.talvetor.palmHospital.task;

import android.app.Activity;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseAsyncTask;
import com.talvetor.common.baseclass.Callback;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

import java.util.List;

/**
 * Loads what the order screen is preset with before the order info: the user's contacts, among
 * which the default patient is found.
 */
public class LoadOrderConfigTask extends BaseAsyncTask {

    @Inject
    private ServerApi mStub;

    /**
     * Takes no arguments: the server works out whose contacts to list.
     */
    public LoadOrderConfigTask(Activity activity, Callback<List<ContactEntity>> callback) {
        super(activity);
        setCallback(callback);
    }

    /**
     * Returns every contact; the task picks no default, so choosing the patient is left to the
     * callback.
     */
    public List<ContactEntity> loadContacts() throws OperationFailedException, JSONException {
        return mStub.listContacts();
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadContacts();
    }
}

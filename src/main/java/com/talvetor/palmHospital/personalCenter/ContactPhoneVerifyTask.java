package com.talvetor.palmHospital.personalCenter;

import android.app.Activity;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseAsyncTask;
import com.talvetor.common.baseclass.Callback;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

/**
 * Sends a contact with the verify code issued for its mobile, so the server marks the mobile
 * verified; reports true when the server accepted it.
 */
class ContactPhoneVerifyTask extends BaseAsyncTask {

    @Inject
    private ServerApi mStub;

    private ContactEntity contact;
    private String verifyCode;

    /**
     * The callback gets true on success; an error is reported through the base task.
     */
    ContactPhoneVerifyTask(Activity activity, ContactEntity contact, String verifyCode,
            Callback<Boolean> callback) {
        super(activity);
        this.contact = contact;
        this.verifyCode = verifyCode;
        setCallback(callback);
    }

    /**
     * Never returns false. A rejected code shows up as the exception thrown by updateContact.
     */
    public Boolean verifyPhone() throws OperationFailedException, JSONException {
        // The code goes where the update otherwise carries the contact id; the server finds the
        // contact by its identity number then.
        mStub.updateContact(contact, verifyCode);
        return true;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return verifyPhone();
    }
}

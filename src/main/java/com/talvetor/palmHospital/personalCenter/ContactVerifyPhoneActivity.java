package com.talvetor.palmHospital.personalCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvetor.common.baseclass.BaseMobileVerifyActivity;
import com.talvetor.common.baseclass.Callback;
import com.talvetor.server.entity.ContactEntity;

import roboguice.inject.InjectExtra;

/**
 * Verifies a contact's mobile number: a code goes to the contact's phone when the screen opens
 * (ChooseContactActivity has sent none), and the code the user enters is sent with the contact to
 * the server, which then marks the number verified. Returns RESULT_OK when it did.
 */
public class ContactVerifyPhoneActivity extends BaseMobileVerifyActivity implements
        Callback<Boolean> {

    static final String EXTRA_CONTACT = "ContactVerifyPhoneActivity.contact";

    @InjectExtra(EXTRA_CONTACT)
    private ContactEntity contact;

    public static Intent createIntent(Context context, ContactEntity contact) {
        Intent intent = new Intent(context, ContactVerifyPhoneActivity.class);
        // The mobile is read from the contact when the intent is made; the base screen sends the
        // code to this number.
        intent.putExtra(EXTRA_MOBILE, contact.getMobile());
        intent.putExtra(EXTRA_CONTACT, contact);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated screen keeps the code already sent.
        if (savedInstanceState == null) {
            // A fresh start sends the code straight away without waiting for the user.
            sendCode();
        }
    }

    @Override
    public int getVerifyType() {
        // Type 3: a code that proves the holder of a mobile number.
        return 3;
    }

    @Override
    public void onVerified(String phone, int type, String verifyCode) {
        // The result comes back to this activity through onSuccess or onError.
        new ContactPhoneVerifyTask(this, contact, verifyCode, this).execute();
    }

    /*********************** Callback ***********************/

    @Override
    public void onSuccess(Boolean result) {
        // RESULT_OK is set only here, after the server has accepted the code.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onError(Exception e) {
        // The task has shown the server's message.
    }

    /*********************** END Callback ***********************/
}

/*
 * After the verification-code request for a new mobile number succeeds, moves
 * UpdatePersonalInfoActivity to the verify screen for that number. The result string is not used,
 * and errors do nothing.
 */
package com.talvetor.palmHospital.me.contact;

import com.talvetor.common.baseclass.Callback;

class PhoneChangeCallback implements Callback<String> {
    final UpdatePersonalInfoActivity activity;
    private final String phone;



    PhoneChangeCallback(UpdatePersonalInfoActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onError(Exception exception) {

    }

    @Override
    public void onSuccess(String result) {
        activity.navigateToVerify(phone);
    }
}

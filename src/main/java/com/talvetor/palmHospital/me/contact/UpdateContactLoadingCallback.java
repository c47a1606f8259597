package com.talvetor.palmHospital.me.contact;

import android.annotation.SuppressLint;

class UpdateContactLoadingCallback implements ContactActionCallback {
    final UpdateContactActivity activity;

    UpdateContactLoadingCallback(UpdateContactActivity updatecontactactivity) {
        activity = updatecontactactivity;
    }

    @Override
    public void onError(Exception exception) {
    }

    @Override
    @SuppressLint({"ResourceAsColor"})
    public void onSuccess() {
        // After the load succeeds, the submit button is greyed and made unclickable so it cannot
        // be pressed again.
        activity.submitButton.setBackgroundColor(android.R.color.darker_gray);
        activity.submitButton.setClickable(false);
    }
}

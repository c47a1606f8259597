/*
 * After a contact update succeeds, has UpdateContactSexOrAgeOrPhoneActivity reload its data;
 * failures are ignored and the shown data stays as it is.
 */
package com.talvetor.palmHospital.me.contact;

class UpdateContactRefreshCallback implements ContactActionCallback {
    final UpdateContactSexOrAgeOrPhoneActivity activity;
    UpdateContactRefreshCallback(UpdateContactSexOrAgeOrPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Exception exception) {
    }

    @Override
    public void onSuccess() {
        activity.reloadData();
    }
}

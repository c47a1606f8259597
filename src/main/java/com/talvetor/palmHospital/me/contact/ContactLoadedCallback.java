/*
 * Stores a loaded contact into UpdateContactActivity's contactEntity field and then refreshes its
 * views; a failed load changes nothing.
 */
package com.talvetor.palmHospital.me.contact;

import com.talvetor.server.entity.ContactEntity;

class ContactLoadedCallback implements ContactCallback {

    final UpdateContactActivity activity;

    ContactLoadedCallback(UpdateContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContactLoaded(ContactEntity contact) {
        activity.contactEntity = contact;
        activity.updateViews();
    }

    @Override
    public void onFailed(Exception exception) {
    }
}

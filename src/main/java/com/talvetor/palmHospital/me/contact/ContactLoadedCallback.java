package com.talvetor.palmHospital.me.contact;

import com.talvetor.server.entity.ContactEntity;

class ContactLoadedCallback implements ContactCallback {

    final UpdateContactActivity activity;

    ContactLoadedCallback(UpdateContactActivity updatecontactactivity) {
        activity = updatecontactactivity;
    }

    @Override
    public void onContactLoaded(ContactEntity contactentity) {
        // The entity is stored before updateViews, which reads contactEntity. A failed load leaves
        // the old value and views unchanged.
        activity.contactEntity = contactentity;
        activity.updateViews();
    }

    @Override
    public void onFailed(Exception exception) {
    }
}

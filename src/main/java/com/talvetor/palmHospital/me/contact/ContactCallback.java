package com.talvetor.palmHospital.me.contact;

import com.talvetor.server.entity.ContactEntity;

/**
 * Receives the outcome of loading a single contact.
 */
public abstract interface ContactCallback {

    public abstract void onContactLoaded(ContactEntity contact);

    public abstract void onFailed(Exception error);
}

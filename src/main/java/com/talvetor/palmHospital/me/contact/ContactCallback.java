/*
 * Receives the outcome of a single contact fetch: the contact or the error.
 */
package com.talvetor.palmHospital.me.contact;

import com.talvetor.server.entity.ContactEntity;

public interface ContactCallback {

    void onContactLoaded(ContactEntity contact);

    void onFailed(Exception error);
}

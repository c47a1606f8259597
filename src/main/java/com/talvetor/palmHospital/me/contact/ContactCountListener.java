/*
 * Told whether the contact list has reached its limit or still has room.
 */
package com.talvetor.palmHospital.me.contact;

public interface ContactCountListener {

    void onContactsFull();

    void onContactsAvailable();
}

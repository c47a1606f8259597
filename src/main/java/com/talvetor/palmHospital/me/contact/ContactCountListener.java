package com.talvetor.palmHospital.me.contact;

/**
 * Told whether the contact limit is reached after each load.
 */
public abstract interface ContactCountListener {

    public abstract void onContactsFull();

    public abstract void onContactsAvailable();
}

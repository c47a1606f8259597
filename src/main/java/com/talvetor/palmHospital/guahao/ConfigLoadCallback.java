package com.talvetor.palmHospital.guahao;

import com.talvetor.common.baseclass.Callback;
import com.talvetor.server.entity.ContactEntity;

import java.util.List;

/**
 * Preselects the user's default contact as the patient, then loads the order info for it. With no
 * default contact, or when the contacts could not be loaded, the order info is loaded without a
 * patient and the user picks one.
 */
class ConfigLoadCallback implements Callback<List<ContactEntity>> {

    final OrderForGuahaoActivity activity;

    ConfigLoadCallback(OrderForGuahaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<ContactEntity> contacts) {
        ContactEntity defaultContact = null;
        if (contacts != null) {
            for (ContactEntity contact : contacts) {
                // The first default contact wins; any later ones are ignored.
                if (contact.isDefault()) {
                    defaultContact = contact;
                    break;
                }
            }
        }
        // Set even when nothing was found, so a null list or no default clears an earlier choice.
        activity.contact = defaultContact;
        activity.refreshContact();
    }

    @Override
    public void onError(Exception e) {
        // Unlike onSuccess, this leaves activity.contact as it was.
        activity.refreshContact();
    }
}

/*
 * Passes the clinic cards loaded for a contact to UpdateContactActivity.showClinicCards, and
 * passes null when the load fails.
 */
package com.talvetor.palmHospital.me.contact;

import com.talvetor.common.baseclass.Callback;
import com.talvetor.server.entity.JiuZhenKaEntity;

import java.util.List;

class ContactClinicCardsCallback implements Callback<List<JiuZhenKaEntity>> {
    final UpdateContactActivity activity;

    ContactClinicCardsCallback(UpdateContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<JiuZhenKaEntity> list) {
        // A successful but empty list is passed on as it is, so showClinicCards can tell an empty
        // result from a failure, which arrives as null.
        activity.showClinicCards(list);
    }

    @Override
    public void onError(Exception exception) {
        // The card screen still opens, showing the failure with its retry.
        activity.showClinicCards(null);
    }
}

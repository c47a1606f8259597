/*
 * Takes the result of loading clinic cards for ClinicListActivity, marks new cards, stores the
 * list in the activity's clinicCards field and redraws. An error and a null list both set the
 * field to null before refreshViews runs.
 */
package com.talvetor.palmHospital.me.contact;

import com.talvetor.common.baseclass.Callback;
import com.talvetor.server.entity.JiuZhenKaEntity;

import java.util.ArrayList;
import java.util.List;

class ClinicListLoadCallback implements Callback<List<JiuZhenKaEntity>> {
    final ClinicListActivity activity;
    ClinicListLoadCallback(ClinicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Exception exception) {
        activity.clinicCards = null;
        activity.refreshViews();
    }

    @Override
    public void onSuccess(List<JiuZhenKaEntity> list) {
        if (list != null) {
            // markNewCards runs on the list before it is stored. This is the only difference
            // from ClinicListCallback.
            activity.markNewCards(list);
            // The cast requires the loaded list to be an ArrayList; any other List type throws
            // ClassCastException here.
            activity.clinicCards = (ArrayList)list;
            activity.refreshViews();
        } else {
            activity.clinicCards = null;
            activity.refreshViews();
        }
    }
}

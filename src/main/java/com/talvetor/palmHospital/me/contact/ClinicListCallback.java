package com.talvetor.palmHospital.me.contact;

import com.talvetor.common.baseclass.Callback;
import com.talvetor.server.entity.JiuZhenKaEntity;

import java.util.ArrayList;
import java.util.List;

class ClinicListCallback implements Callback<List<JiuZhenKaEntity>> {
    final ClinicListActivity activity;
    ClinicListCallback(ClinicListActivity activity) {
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
            // The list is stored as given, with no markNewCards step. A null list is treated
            // like an error.
            activity.clinicCards = (ArrayList)list;
            activity.refreshViews();
        } else {
            activity.clinicCards = null;
            activity.refreshViews();
        }
    }
}

/*
 * Lists the medical cards of one contact at one hospital. call delegates to loadClinicCards, and
 * BaseAsyncTask hands the returned list to the callback given in the constructor, typed as a list
 * of JiuZhenKaEntity.
 */
package com.talvetor.palmHospital.task;

import android.app.Activity;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseAsyncTask;
import com.talvetor.common.baseclass.Callback;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.JiuZhenKaEntity;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

import java.util.List;

/**
 * Loads the clinic cards already bound to one contact and hands the list to the callback.
 */
public class GetClinicCardTask extends BaseAsyncTask {

    @Inject
    private ServerApi mStub;

    private String hospitalId;
    /**
     * The contact's id as a long, passed together with hospitalId, unchanged, to listMedicalCards.
     */
    private long patientId;

    public GetClinicCardTask(Activity activity, String hospitalId, long patientId,
            Callback<List<JiuZhenKaEntity>> callback) {
        super(activity);
        this.hospitalId = hospitalId;
        this.patientId = patientId;
        setCallback(callback);
    }

    public List<JiuZhenKaEntity> loadClinicCards() throws OperationFailedException,
            JSONException {
        return mStub.listMedicalCards(hospitalId, patientId);
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadClinicCards();
    }
}

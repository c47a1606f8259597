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
 * Asks the hospital for the cards held under the contact's identity, binds the new ones, and hands
 * the contact's whole card list to the callback.
 */
public class SyncClinicCardTask extends BaseAsyncTask {

    @Inject
    private ServerApi mStub;

    private String hospitalId;
    private long patientId;

    /**
     * Takes the same arguments as GetClinicCardTask, so the two can be swapped without changing
     * the callback's type.
     */
    public SyncClinicCardTask(Activity activity, String hospitalId, long patientId,
            Callback<List<JiuZhenKaEntity>> callback) {
        super(activity);
        this.hospitalId = hospitalId;
        this.patientId = patientId;
        setCallback(callback);
    }

    public List<JiuZhenKaEntity> syncClinicCards() throws OperationFailedException,
            JSONException {
        // The callback gets the contact's full card list, not only the cards bound by this call.
        return mStub.listMedicalCardsSince(hospitalId, patientId);
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return syncClinicCards();
    }
}

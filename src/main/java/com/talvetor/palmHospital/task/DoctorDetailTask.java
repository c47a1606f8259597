/*
 * Fetches one doctor's detail from the server by the doctor's id. BaseAsyncTask runs call off the
 * main thread, call delegates to loadDoctorDetail, and the returned entity goes to the callback
 * set in the constructor.
 */
package com.talvetor.palmHospital.task;

import android.app.Activity;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseAsyncTask;
import com.talvetor.common.baseclass.Callback;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.DoctorDetailEntity;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

/**
 * Loads one doctor's detail: titles, photo, introduction and the departments the doctor works in.
 */
public class DoctorDetailTask extends BaseAsyncTask {

    @Inject
    private ServerApi mStub;

    private String doctorId;

    public DoctorDetailTask(Activity activity, String doctorId,
                            Callback<DoctorDetailEntity> callback) {
        super(activity);
        this.doctorId = doctorId;
        setCallback(callback);
    }

    /**
     * Passes doctorId unchanged to the server call, so the result type matches the callback's
     * DoctorDetailEntity.
     */
    public DoctorDetailEntity loadDoctorDetail() throws OperationFailedException, JSONException {
        return mStub.getDoctorDetail(doctorId);
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadDoctorDetail();
    }
}

package com.talvetor.palmHospital.task;

import android.app.Activity;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseAsyncTask;
import com.talvetor.common.baseclass.Callback;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.DeptDetailEntity;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

/**
 * Loads one department's detail (its introduction) for the doctor home header; the department
 * detail comes through the notice-detail call, keyed by the hospital department id.
 */
public class DeptShiftTask extends BaseAsyncTask {

    @Inject
    private ServerApi mStub;

    private String hospDeptId;

    /**
     * showProgress goes straight to the base task; the other tasks here use its one-argument
     * constructor.
     */
    public DeptShiftTask(Activity activity, boolean showProgress, String hospDeptId,
                         Callback<DeptDetailEntity> callback) {
        super(activity, showProgress);
        this.hospDeptId = hospDeptId;
        setCallback(callback);
    }

    /**
     * Public so the load can also run directly, outside the task.
     */
    public DeptDetailEntity loadDeptDetail() throws OperationFailedException, JSONException {
        return mStub.getNoticeDetail(hospDeptId);
    }

    /**
     * The value returned is what the callback receives, so it must stay a DeptDetailEntity.
     */
    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadDeptDetail();
    }
}

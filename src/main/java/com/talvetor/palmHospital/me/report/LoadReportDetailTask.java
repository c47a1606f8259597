/*
 * Loads the image detail of one report for MyReportDetailActivity; call() delegates to
 * fetchDetail, and the callback set in the constructor is a ReportDetailCallback.
 */
package com.talvetor.palmHospital.me.report;

import android.app.Activity;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseAsyncTask;
import com.talvetor.common.baseclass.Callback;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

public class LoadReportDetailTask extends BaseAsyncTask {
    @Inject
    private ServerApi mStub;
    private String hospitalId;
    private String reportId;
    private boolean collected;

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return fetchDetail();
    }

    public LoadReportDetailTask(Activity activity, String hospitalId, String reportId, boolean collected,
                                Callback<MyReportDetailEntity> callback) {
        super(activity);
        this.hospitalId = hospitalId;
        this.reportId = reportId;
        this.collected = collected;
        setCallback(callback);
    }

    /**
     * collected selects the call: false uses getReportDetail, and true uses getReportDetailByCode
     * with the same report id. MyReportDetailActivity passes true when it was opened through
     * createIntent and false through createIntentWithoutCollect.
     */
    public MyReportDetailEntity fetchDetail() throws OperationFailedException, JSONException {
        return !collected ? mStub.getReportDetail(hospitalId, reportId) : mStub.getReportDetailByCode(hospitalId, reportId);
    }
}

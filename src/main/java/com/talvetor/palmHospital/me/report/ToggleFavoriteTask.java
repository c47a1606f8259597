package com.talvetor.palmHospital.me.report;

import android.app.Activity;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseAsyncTask;
import com.talvetor.common.baseclass.Callback;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

/**
 * 添加/取消关注报告单
 */
public class ToggleFavoriteTask extends BaseAsyncTask {
    @Inject
    private ServerApi mStub;
    private String reportId;
    private String reportTime;
    private String clinicNo;
    private boolean add;

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return submitFavorite();
    }

    public ToggleFavoriteTask(Activity activity, String reportId, String reportTime, String clinicNo, boolean add,
                              Callback<Boolean> callback) {
        super(activity);
        this.reportId = reportId;
        this.reportTime = reportTime;
        this.clinicNo = clinicNo;
        this.add = add;
        setCallback(callback);
    }

    /**
     * Adding saves the report with its time and clinic number; removing goes through a different
     * server call. Either way true is returned once no exception is thrown.
     */
    public Boolean submitFavorite() throws OperationFailedException, JSONException {
        if (add) {
            mStub.collectReport(reportId, reportTime, clinicNo);
        } else {
            mStub.markRead(reportId);
        }
        return true;
    }
}

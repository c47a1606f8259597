/*
 * Wraps ServerApi.getReportList for MyReportListActivity, which passes a null hospital id and the
 * current user's id and handles the result in MyReportListCallback; call() simply delegates to
 * fetchList.
 */
package com.talvetor.palmHospital.me.report;

import android.app.Activity;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseAsyncTask;
import com.talvetor.common.baseclass.Callback;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

/**
 * Fetches the whole report list of a user at once, with no paging; the hospital id may be null.
 */
public class LoadMyReportListTask extends BaseAsyncTask {
    @Inject
    private ServerApi mStub;
    private String hospitalId;
    private String userId;

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return fetchList();
    }

    public LoadMyReportListTask(Activity activity, String hospitalId, String userId,
                                Callback<MyReportListEntity> callback) {
        super(activity);
        this.hospitalId = hospitalId;
        this.userId = userId;
        setCallback(callback);
    }

    /**
     * Both ids are passed through unchanged; the returned entity carries the title and reports and
     * is not split into pages here.
     */
    public MyReportListEntity fetchList() throws OperationFailedException, JSONException {
        return mStub.getReportList(hospitalId, userId);
    }
}

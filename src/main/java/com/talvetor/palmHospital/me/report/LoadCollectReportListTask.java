/*
 * Fetches one page of the user's collected reports through the injected ServerApi. call()
 * delegates to fetchList, and the callback is registered with setCallback in the constructor;
 * MyCollectReportListActivity passes a CollectReportListCallback.
 */
package com.talvetor.palmHospital.me.report;

import android.app.Activity;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseAsyncTask;
import com.talvetor.common.baseclass.Callback;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

public class LoadCollectReportListTask extends BaseAsyncTask {
    @Inject
    private ServerApi mStub;
    private int page;
    private int pageSize;

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return fetchList();
    }

    public LoadCollectReportListTask(Activity activity, int page, int pageSize,
                                     Callback<MyReportListEntity> callback) {
        super(activity);
        this.page = page;
        this.pageSize = pageSize;
        setCallback(callback);
    }

    /**
     * page is 1-based, as BaseReportListActivity requests it with pageIndex + 1.
     */
    public MyReportListEntity fetchList() throws OperationFailedException, JSONException {
        return mStub.getReportListPaged(page, pageSize);
    }
}

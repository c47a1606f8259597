/*
 * Runs the doctor search for SearchDoctorActivity in the background. call() fetches one page using
 * the activity's current page and pageSize. onSuccess passes the result to showResults, which
 * saves the keyword to history only when there are hits, hands the page to onDataLoaded and shows
 * the total count. On failure, onException undoes loadMore's page step and shows the error in the
 * list's own way.
 */
package com.talvetor.palmHospital.search;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.talvetor.common.baseclass.BaseAsyncTask;
import com.talvetor.common.util.ErrorMessageUtil;
import com.talvetor.server.entity.DoctorSearchEntity;
import com.talvetor.server.entity.PagedResult;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

class DoctorSearchTask extends BaseAsyncTask {
    final SearchDoctorActivity activity;
    private String keyword;

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return fetchDoctors();
    }

    @Override
    protected void onSuccess(Object result)
            throws PackageManager.NameNotFoundException {
        showResults((PagedResult<DoctorSearchEntity>) result);
    }

    /**
     * 医生搜索
     */
    protected DoctorSearchTask(SearchDoctorActivity activity,
            Activity callerActivity, String keyword) {
        super(callerActivity);
        // onException shows the error in the list's own way.
        setShowError(false);
        this.activity = activity;
        this.keyword = keyword;
    }

    public PagedResult<DoctorSearchEntity> fetchDoctors()
            throws OperationFailedException, JSONException {
        // Page is read when the task runs, so loadMore's increment before doSearch decides which
        // page is fetched.
        return activity.mStub.queryPagedRecords(keyword, activity.page,
                activity.pageSize);
    }

    protected void showResults(PagedResult<DoctorSearchEntity> result)
            throws PackageManager.NameNotFoundException {
        super.onSuccess(result);
        // 如果搜索出结果，保存搜索记录
        if (result.getItems().size() != 0) {
            activity.saveHistory(keyword);
        }else{
            activity.historyListView.setVisibility(View.GONE);
        }
        // onDataLoaded merges or replaces the rows and updates paging before the header shows the
        // total count from the same result.
        activity.onDataLoaded(result);
        activity.recordNumView.setText(result.getTotalCount() + "");
    }

    @Override
    protected void onException(Exception e) {
        super.onException(e);
        // Clears loading and restores the page, so a later scroll to the bottom can request the
        // failed page again.
        activity.loadFailed();
        activity.showError(ErrorMessageUtil.getErrorMessage(e));
    }
}

/*
 * Fetches keyword suggestions in the background and shows them in the history list in mode 2,
 * without a progress dialog. If no suggestions come back, it runs a doctor search for lastKeyword
 * instead. The clear-button footer is removed because it applies only to saved history.
 */
package com.talvetor.palmHospital.search;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.talvetor.common.baseclass.BaseAsyncTask;
import com.talvetor.server.exception.OperationFailedException;

import java.util.List;

import org.json.JSONException;

class SuggestionTask extends BaseAsyncTask {
    final SearchDoctorActivity activity;
    private String keyword;

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return fetchSuggestions();
    }

    @Override
    protected void onSuccess(Object result)
            throws PackageManager.NameNotFoundException {
        showSuggestions((List<String>) result);
    }

    /**
     * 关键字联想
     */
    protected SuggestionTask(SearchDoctorActivity activity,
            Activity callerActivity, boolean showProgress, String keyword) {
        super(callerActivity, showProgress);
        this.activity = activity;
        this.keyword = keyword;
    }

    public List<String> fetchSuggestions() throws OperationFailedException,
            JSONException {
        // Whatever list the API returns is shown as is; there is no local filtering or limit.
        return activity.mStub.listAttachmentIds(keyword, 10, "disease,doctor");
    }

    protected void showSuggestions(List<String> result)
            throws PackageManager.NameNotFoundException {
        super.onSuccess(result);
        activity.listMode = 2;
        activity.historyList.clear();
        // Refilled in place, so HistoryAdapter, which holds the same list, shows the suggestions.
        activity.historyList.addAll(result);
        activity.historyAdapter.notifyDataSetChanged();
        if (result.size() != 0) {
            activity.historyListView.setVisibility(View.VISIBLE);
        }else{
            //如果联想结果为空，则自动搜索医生
            new DoctorSearchTask(activity, activity, activity.lastKeyword).execute();
        }

        
        activity.historyListView.removeFooterView(activity.historyFooter);
    }

    @Override
    protected void onException(Exception e) {
        // Only the base handling runs here; the list's empty view and paging state are left alone.
        super.onException(e);
    }

}

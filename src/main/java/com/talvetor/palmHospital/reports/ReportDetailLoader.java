/*
 * Fetches one report's detail for a ReportListFragment. call asks the fragment's ServerApi for the
 * detail of the chosen ReportEntity. onSuccess casts the result to ReportDetailInfoEntity and
 * starts CheckReportDetailActivity with it as an extra. The owner fragment supplies both the
 * server stub and the context used to start the activity.
 */
package com.talvetor.palmHospital.reports;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.talvetor.common.baseclass.BaseAsyncTask;
import com.talvetor.server.entity.ReportDetailInfoEntity;
import com.talvetor.server.entity.ReportEntity;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

/**
 * 描述：  获取报告详情，并跳转到报告详情activity
 */
class ReportDetailLoader extends BaseAsyncTask{
    /**
     * The fragment that started this task. Its mStub and host activity are used later.
     */
    final ReportListFragment owner;
    private ReportEntity report;

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return fetchReportDetail();
    }

    @Override
    protected void onSuccess(Object object) throws PackageManager.NameNotFoundException {
        // The cast depends on call returning what fetchReportDetail gives.
        openReportDetail((ReportDetailInfoEntity) object);
    }
    
    protected ReportDetailLoader(ReportListFragment owner, Activity activity,ReportEntity report) {
        super(activity);
        this.owner = owner;
        this.report = report;
    }

    public ReportDetailInfoEntity fetchReportDetail() throws OperationFailedException, JSONException {
        // mStub is the package-visible field injected into ReportListFragment.
        return owner.mStub.fetchReportDetail(this.report);
    }
    
    protected void openReportDetail(ReportDetailInfoEntity reportInfo) throws PackageManager.NameNotFoundException {
        // The base success handling runs first, then the detail screen opens.
        super.onSuccess(reportInfo);
        
        Intent intent = new Intent(owner.getActivity(), CheckReportDetailActivity.class);
        // CheckReportDetailActivity injects its report from this same extra key.
        intent.putExtra("com.talvetor.palm.generalhospital.extra.REPORT_DETAIL_INFO_CONTENT", reportInfo);
        owner.startActivity(intent);
        
    }
}

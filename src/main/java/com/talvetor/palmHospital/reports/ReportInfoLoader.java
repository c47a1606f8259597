/*
 * Fetches a contact's report list for CheckReportActivity. call asks the owner's ServerApi for the
 * report info by contact id. onSuccess casts the result and opens CheckReportListActivity with it
 * as an extra. The owner activity supplies the stub, the context and startActivity.
 */
package com.talvetor.palmHospital.reports;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.talvetor.common.baseclass.BaseAsyncTask;
import com.talvetor.server.entity.ReportInfoEntity;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

/**
 * 描述：    获取报告单信息，并跳转到报告单列表activity
 */
class ReportInfoLoader extends BaseAsyncTask{
    final CheckReportActivity owner;
    private String contactId;

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return fetchReportInfo();
    }
    
    @Override
    protected void onSuccess(Object object) throws PackageManager.NameNotFoundException {
        // The cast depends on call returning what fetchReportInfo gives.
        openReportList((ReportInfoEntity) object);
    }

    protected ReportInfoLoader(CheckReportActivity owner, Activity  activity, String contactId) {
        super(activity);
        this.owner = owner;
        this.contactId = contactId;
    }
    
    public ReportInfoEntity fetchReportInfo() throws OperationFailedException, JSONException {
        // mStub is the package-visible field injected into CheckReportActivity.
        return owner.mStub.getReportInfo(this.contactId);
    }
    
    protected void openReportList(ReportInfoEntity reportInfo) throws PackageManager.NameNotFoundException {
        // The base success handling runs before the list screen starts.
        super.onSuccess(reportInfo);
        
        Intent intent = new Intent(owner, CheckReportListActivity.class);
        // CheckReportListActivity injects its reportInfo from this same extra key.
        intent.putExtra("com.talvetor.palm.generalhospital.extra.REPORT_INFO_CONTENT", reportInfo);
        owner.startActivity(intent);
        
    }
}

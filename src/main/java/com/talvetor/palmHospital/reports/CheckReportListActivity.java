/*
 * Shows the list of reports for one contact. A ReportInfoEntity arrives as an intent extra. Its
 * title becomes the action bar title. If it has no reports, the tip container is shown. Otherwise
 * its reports go to a ReportListFragment placed in the list container.
 */
package com.talvetor.palmHospital.reports;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseActivity;
import com.talvetor.common.util.ActionBarHelper;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.ReportInfoEntity;

import roboguice.inject.InjectExtra;

public class CheckReportListActivity extends BaseActivity implements View.OnClickListener {

    // 报告头信息
    @InjectExtra("com.talvetor.palm.generalhospital.extra.REPORT_INFO_CONTENT")
    private ReportInfoEntity reportInfo;

    private TextView patientNameView;
    private LinearLayout tipContainer;

    @Inject
    private ServerApi mStub;

    private void initViews() {
        setContentView(R.layout.reports_activity_check_report_list);
        patientNameView = (TextView) findViewById(R.id.patient_name);
        tipContainer = (LinearLayout) findViewById(R.id.tip_container);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are looked up before showReportList uses tipContainer.
        initViews();
        initActionBar();
        showReportList();
    }

    private void showReportList() {
        // A null list and an empty list are handled the same way: only the tip is shown, and no
        // fragment is created.
        if (reportInfo.reports == null || reportInfo.reports.isEmpty()) {
            tipContainer.setVisibility(View.VISIBLE);
        } else {
            tipContainer.setVisibility(View.GONE);

            // ReportListFragment.newInstance casts this list to ArrayList, so reports must be an
            // ArrayList at runtime.
            ReportListFragment fragment = ReportListFragment.newInstance(reportInfo.reports);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.report_list_container, fragment);
            transaction.commit();
        }
    }

    private void initActionBar() {
        // The screen title comes from the fetched report info, not from a string resource.
        ActionBarHelper.setupActionBar(this, getSupportActionBar(), reportInfo.title);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.actionbar_home_btn:
                finish();
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}

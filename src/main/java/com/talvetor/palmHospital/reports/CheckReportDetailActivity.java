/*
 * Shows one check report. A ReportDetailInfoEntity arrives as an intent extra. onCreate fills the
 * header text views with a label resource followed by the entity's value, and sets the action bar
 * title to the project name. It then places a ReportDetailListFragment that shows the detail rows.
 * Two arrow buttons toggle the result area between a short view (patientResultView) and a fuller
 * view (hideLayout).
 */
package com.talvetor.palmHospital.reports;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvetor.common.baseclass.BaseActivity;
import com.talvetor.common.util.ActionBarHelper;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.server.entity.ReportDetailInfoEntity;

import roboguice.inject.InjectExtra;

public class CheckReportDetailActivity extends BaseActivity implements View.OnClickListener{
    
    /**
     * The key must match the one ReportDetailLoader uses with putExtra, or this field is not
     * filled.
     */
    @InjectExtra("com.talvetor.palm.generalhospital.extra.REPORT_DETAIL_INFO_CONTENT") private ReportDetailInfoEntity reportDetail;

    private TextView patientNameView;
    private TextView patientSexView;
    private TextView patientAgeView;
    private TextView patientResultView;
    private TextView patientResultView2;
    private TextView patientDateView;
    private TextView attendingDoctorView;
    private TextView projectNameView;
    private RelativeLayout hideLayout;
    private ImageView expandButton, collapseButton;
    private RelativeLayout titleContainer;
    private boolean expanded = false;
    
    /**
     * This must run before bindData and onClick, because both use the views that are looked up
     * here.
     */
    private void initViews() {
        setContentView(R.layout.reports_activity_check_report_detail_list);

        patientNameView = (TextView) findViewById(R.id.patient_name);
        patientSexView = (TextView) findViewById(R.id.patient_sex);
        patientAgeView = (TextView) findViewById(R.id.patient_age);
        patientResultView = (TextView) findViewById(R.id.patient_result);
        attendingDoctorView = (TextView) findViewById(R.id.attending_doctor);
        patientResultView2 = (TextView) findViewById(R.id.patient_result2);
        patientDateView = (TextView) findViewById(R.id.patient_date);
        projectNameView = (TextView) findViewById(R.id.patient_project_name);
        hideLayout = (RelativeLayout) findViewById(R.id.hide_layout);
        expandButton = (ImageView) findViewById(R.id.slippage_btn_down);
        collapseButton = (ImageView) findViewById(R.id.slippage_btn_up);
        titleContainer = (RelativeLayout) findViewById(R.id.report_detail_title_container);
    }
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. The views must exist before bindData writes to them and attaches the
        // click listeners.
        initViews();
        initActionBar();
        bindData();
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void bindData() {
        
        String patientName = loadString(R.string.check_report_name);        
        // Each header line is the label followed by the raw value. For example, a label "Name:"
        // and a value "Li" gives "Name:Li".
        patientNameView.setText(patientName + reportDetail.patientName);
        
        String patientSex = loadString(R.string.check_report_sex);
        patientSexView.setText(patientSex + reportDetail.sex);
        
        String patientAge = loadString(R.string.check_report_age);
        patientAgeView.setText(patientAge + reportDetail.age);
        
        String patientResult = loadString(R.string.check_report_result);
        patientResultView.setText(patientResult + reportDetail.result);
        // Both result views get the same text. The expand and collapse clicks choose which one is
        // visible.
        patientResultView2.setText(patientResult + reportDetail.result);
        
        String patientDate = loadString(R.string.check_report_date);
        String patientProjectName = loadString(R.string.check_report_project);
        patientDateView.setText(patientDate + reportDetail.date);
        projectNameView.setText(patientProjectName + reportDetail.projectName);
        
        // 主治医生为可选项，如果没有则显示为空
        String attendingDoctor = reportDetail.attendingDoctor;
        // Without this step, a null doctor would be joined into the string as the text "null".
        // Empty and null both end up as "".
        if (attendingDoctor == null || "".equals(attendingDoctor)) {
            attendingDoctor = "";
        }
        attendingDoctorView.setText("主治医生："+attendingDoctor);
            
        expandButton.setOnClickListener(this);
        collapseButton.setOnClickListener(this);
        
        // replace, not add, so the container holds only this one list fragment.
        ReportDetailListFragment fragment = ReportDetailListFragment.newInstance(reportDetail.details);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.report_detail_list_container, fragment);
        transaction.commit();
        
    }

    /*获取字符串*/
    private String loadString(int id) {
        return getResources().getString(id);
    }

    private void initActionBar() {
        // The action bar title comes from the report's project name, not from a fixed string
        // resource.
        ActionBarHelper.setupActionBar(this, getSupportActionBar(), reportDetail.projectName);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
        
        // Expand. This hides the short result and the down arrow, and shows hideLayout. The up
        // arrow is then set to the green up selector.
        case R.id.slippage_btn_down:
            expanded = true;
            patientResultView.setVisibility(View.GONE);
            hideLayout.setVisibility(View.VISIBLE);
            expandButton.setVisibility(View.GONE);
            collapseButton.setImageDrawable(getResources().getDrawable(R.drawable.common_green_up_btn_selector));
            break;
        // Collapse. This reverses the expand step and shows the down arrow again with the green
        // down selector.
        case R.id.slippage_btn_up:
            expanded = false;
            hideLayout.setVisibility(View.GONE);
            patientResultView.setVisibility(View.VISIBLE);
            expandButton.setVisibility(View.VISIBLE);
            expandButton.setImageDrawable(getResources().getDrawable(R.drawable.common_green_down_btn_selector));
            break;
        case R.id.actionbar_home_btn:
            finish();
            break;
        default:
            break;
        }
    }
}

/*
 * Shows all of the current user's reports in one unpaged list under a fixed header row, marking
 * unread ones. onCreate sets the title, builds the list and then starts LoadMyReportListTask;
 * MyReportListCallback stores the result in listEntity and calls onListLoaded. Tapping a report
 * opens MyReportDetailActivity and remembers the row. When that screen returns RESULT_OK or 1234,
 * the row is marked read locally.
 */
package com.talvetor.palmHospital.me.report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseActivity;
import com.talvetor.common.util.ActionBarHelper;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palm.dongguanrenmin.application.PalmHospitalApplication;

import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 我的报告单列表
 */
@ContentView(R.layout.my_report_list_activity)
public class MyReportListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    @InjectView(R.id.listview)
    private ListView listView;
    @Inject
    Application application;
    /**
     * Written by MyReportListCallback just before onListLoaded, which reads it.
     */
    MyReportListEntity listEntity;
    private ArrayList<MyReportEntity> reports = new ArrayList<MyReportEntity>();
    private ReportAdapter adapter;
    /**
     * Row opened in the detail screen, or -1 when none is pending.
     */
    private int selectedIndex = -1;
    private TextView headerText;

    public static Intent createIntent(Context context) {
        return new Intent(context, MyReportListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateTitle(((PalmHospitalApplication) application).getCurrentUser().getName());
        initList();
        loadList();
    }

    private void updateTitle(String title) {
        if (title == null || title.length() <= 0) {
            title = "报告单";
        }
        ActionBarHelper.initActionBar(this, getSupportActionBar(), getResources().getDrawable(R.drawable.ic_back),
                getString(R.string.actionbar_my_collect_report, title), "", null);
    }

    private void initList() {
        adapter = new ReportAdapter(this, reports);
        View header = createHeaderView();
        // The header is added before setAdapter, the order older ListView releases require for
        // headers.
        listView.addHeaderView(header);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private View createHeaderView() {
        View header = LayoutInflater.from(this).inflate(R.layout.report_list_header_layout, null);
        headerText = (TextView) header.findViewById(R.id.report_list_header_text);
        headerText.setText(getString(R.string.report_list_header_text2));
        return header;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;
            default:
                break;
        }
    }

    private void loadList() {
        String userId = ((PalmHospitalApplication) application).getCurrentUser().getId();
        new LoadMyReportListTask(this, null, userId, new MyReportListCallback(this)).execute();
    }

    final void onListLoaded() {
        updateTitle(listEntity.getTitle());
        // A null or empty report list keeps the rows already shown; only a non-empty one replaces
        // them.
        ArrayList<MyReportEntity> reportList = listEntity.getReports();
        if (reportList != null && reportList.size() > 0) {
            reports.clear();
            reports.addAll(reportList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts the header row; a tap on the header gives -1 and is ignored.
        int index = position - 1;
        if (index >= 0 && index < reports.size()) {
            startActivityForResult(MyReportDetailActivity.createIntentWithoutCollect(this, reports.get(index)), 11);
            selectedIndex = index;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1234 comes from MyReportDetailActivity.setResultChanged after its detail loads, and
        // RESULT_OK from a favorite toggle there.
        if (requestCode == 11 && (resultCode == Activity.RESULT_OK || resultCode == 1234)) {
            markSelectedRead();
        }
    }

    private void markSelectedRead() {
        // Guards against -1 and against an index past a list that has since been replaced with
        // fewer rows.
        if (selectedIndex < 0 || selectedIndex >= reports.size()) {
            return;
        }
        reports.get(selectedIndex).setRead(1);
        adapter.notifyDataSetChanged();
        // Reset so that a later result without a new tap changes nothing.
        selectedIndex = -1;
    }
}

/*
 * Shows the current user's collected reports as a paged list under a header row with the total
 * count. Pages come from LoadCollectReportListTask, and CollectReportListCallback updates the
 * title and header text before passing the page to the base class. Tapping a row opens
 * MyReportDetailActivity. A RESULT_OK reply, which FavoriteCallback sets after a toggle, reloads
 * the list from page 1.
 */
package com.talvetor.palmHospital.me.report;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.common.util.ActionBarHelper;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palm.dongguanrenmin.application.PalmHospitalApplication;

import java.util.ArrayList;

/**
 * 我的关注相关报告
 */
public class MyCollectReportListActivity extends BaseReportListActivity<MyReportEntity> {

    @Inject
    Application application;
    private TextView headerText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate has already requested page 1; the user name is only a first title, which
        // the server's title replaces when a page arrives.
        super.onCreate(savedInstanceState);
        updateTitle(((PalmHospitalApplication) application).getCurrentUser().getName());
    }

    void updateTitle(String title) {
        if (title == null || title.length() <= 0) {
            title = "我";
        }
        ActionBarHelper.initActionBar(this, getSupportActionBar(), getResources().getDrawable(R.drawable.ic_back),
                getString(R.string.actionbar_my_collect_report, title), "", null);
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

    @Override
    protected BaseAdapter createAdapter(ArrayList<MyReportEntity> myReportEntities) {
        return new ReportAdapter(this, myReportEntities);
    }

    @Override
    protected void fetchPage(int page, int pageSize, PageResultCallback<MyReportEntity> callback) {
        new LoadCollectReportListTask(this, page, pageSize,
                new CollectReportListCallback(this, pageSize, callback)).execute();
    }

    /**
     * headerText is set in createHeaderView, which runs inside super.onCreate, so it exists before
     * any page result calls this.
     */
    void setHeaderCount(int count) {
        String text = getString(R.string.report_list_header_text, count);
        headerText.setText(text);
    }

    @Override
    protected View createHeaderView() {
        View header = LayoutInflater.from(this).inflate(R.layout.report_list_header_layout, null);
        headerText = (TextView) header.findViewById(R.id.report_list_header_text);
        return header;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header row, so rows are shifted by one; the footer row falls outside
        // items and is ignored.
        int index = position - 1;
        if (index >= 0 && index < items.size()) {
            startActivityForResult(MyReportDetailActivity.createIntent(this, items.get(index)), 12);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            reload();
        }
    }
}

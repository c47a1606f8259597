/*
 * Shows the images of one report in a swipeable gallery and lets the user add it to or remove it
 * from the collected reports. onCreate sets a plain action bar and starts LoadReportDetailTask.
 * ReportDetailCallback fills imageUrls, sets collected and shows either the gallery or the empty
 * view. The collect icon appears only after a successful load, and a tap on it sends
 * ToggleFavoriteTask, whose FavoriteCallback flips collected. The result code tells the opening
 * list what happened.
 */
package com.talvetor.palmHospital.me.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvetor.common.baseclass.BaseCommonActivity;
import com.talvetor.common.util.ActionBarHelper;
import com.talvetor.palm.dongguanrenmin.R;

import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

@ContentView(R.layout.navigation_image_activity)
public class MyReportDetailActivity extends BaseCommonActivity implements View.OnClickListener {

    @InjectView(R.id.viewer)
    private GalleryViewPager viewPager;
    @InjectExtra(EXTRA_REPORT_ENTITY)
    private MyReportEntity reportEntity;
    @InjectView(R.id.empty)
    private TextView emptyView;
    /**
     * False when the extra is absent, as createIntentWithoutCollect leaves it out; it picks the
     * server call in LoadReportDetailTask and is then overwritten by the detail result.
     */
    @InjectExtra(value = EXTRA_IS_COLLECT, optional = true)
    boolean collected = false;
    ArrayList<String> imageUrls = new ArrayList<String>();
    private final static String EXTRA_REPORT_ENTITY = "MyReportDetailActivity.reportEntity";
    private final static String EXTRA_IS_COLLECT = "MyReportDetailActivity.isCollect";

    public static Intent createIntent(Context context, MyReportEntity reportEntity) {
        return new Intent(context, MyReportDetailActivity.class)
                .putExtra(EXTRA_REPORT_ENTITY, reportEntity).putExtra(EXTRA_IS_COLLECT, true);
    }

    public static Intent createIntentWithoutCollect(Context context, MyReportEntity reportEntity) {
        return new Intent(context, MyReportDetailActivity.class).putExtra(EXTRA_REPORT_ENTITY, reportEntity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        loadDetail();
    }

    private void setupActionBar() {
        Drawable backIcon = getResources().getDrawable(R.drawable.ic_back);
        ActionBarHelper.initActionBar(this, getSupportActionBar(), backIcon, reportEntity.getName(), "", null);
    }

    /**
     * Re-initialises the action bar with the same back icon and title, plus an icon that matches
     * isCollect.
     */
    void updateCollectIcon(boolean isCollect) {
        Drawable backIcon = getResources().getDrawable(R.drawable.ic_back);
        Drawable nextIcon = null;
        if (isCollect) {
            nextIcon = getResources().getDrawable(R.drawable.report_collect);
        } else {
            nextIcon = getResources().getDrawable(R.drawable.report_not_collect);
        }
        ActionBarHelper.initActionBar(this, getSupportActionBar(), backIcon, reportEntity.getName(), "", nextIcon);
    }

    private void loadDetail() {
        String reportId = reportEntity.getReportId();
        new LoadReportDetailTask(this, null, reportId, collected, new ReportDetailCallback(this)).execute();
    }

    /**
     * 1234 is one of the two codes MyReportListActivity accepts to mark the opened report as read.
     */
    final void setResultChanged() {
        setResult(1234);
    }

    final void showGallery() {
        viewPager.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        UrlPagerAdapter adapter = new UrlPagerAdapter(this, imageUrls);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
    }

    final void showEmptyView() {
        viewPager.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;
            case R.id.actionbar_next_step:
                toggleCollect();
                break;
        }
    }

    private void toggleCollect() {
        String reportId = reportEntity.getReportId();
        // Asks to add when the report is not yet collected and to remove it otherwise; collected
        // itself only changes when the server call succeeds.
        new ToggleFavoriteTask(this, reportId, reportEntity.getTime(), null, !collected,
                new FavoriteCallback(this)).execute();
    }
}

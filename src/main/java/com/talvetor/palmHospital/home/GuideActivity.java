package com.talvetor.palmHospital.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvetor.common.baseclass.BaseActivity;
import com.talvetor.palm.dongguanrenmin.R;

import roboguice.inject.ContentView;

/**
 * A short guide to the app's main steps. Opened from settings (extra "type" = "fromSetting") it
 * just closes; otherwise it goes on to the home screen.
 */
@ContentView(R.layout.activity_guide)
public class GuideActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.guide_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A missing or different "type" extra, null included, counts as a first run and leads to
        // home. The guide closes in every case.
        if (!"fromSetting".equals(getIntent().getStringExtra("type"))) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }
}

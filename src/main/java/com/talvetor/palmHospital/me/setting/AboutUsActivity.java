/*
 * Shows a static about screen. The layout comes from the @ContentView annotation, and the three
 * text views are filled from fixed string resources. A back-icon action bar is set up, and a click
 * with the action bar home button id finishes the screen.
 */
package com.talvetor.palmHospital.me.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvetor.common.baseclass.BaseActivity;
import com.talvetor.common.util.ActionBarHelper;
import com.talvetor.palm.dongguanrenmin.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.about_us_activity)
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.textview1)
    private TextView aboutText1;
    @InjectView(R.id.textview2)
    private TextView aboutText2;
    @InjectView(R.id.textview3)
    private TextView aboutText3;


    /**
     * Intent builder for callers such as SettingFragment, so they can open this screen without
     * building the Intent themselves.
     */
    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, AboutUsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: it applies the annotated layout and injects the three text views that
        // are used just below.
        super.onCreate(savedInstanceState);
        initActionBar();
        aboutText1.setText(R.string.about1);
        aboutText2.setText(R.string.about2);
        aboutText3.setText(R.string.about3);
    }

    /**
     * 初始化actionBar
     */
    private void initActionBar() {
        ActionBarHelper.setupActionBar(this, getSupportActionBar(),
                getResources().getDrawable(R.drawable.ic_back),
                getString(R.string.actionbar_about), "", null);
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
}

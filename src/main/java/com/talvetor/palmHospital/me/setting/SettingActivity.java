/*
 * Hosts SettingFragment in the container view of its layout, under a title action bar. A click
 * with the action bar home id finishes the activity. The fragment is created only on first launch
 * and is looked up by its tag when the activity is recreated.
 */
package com.talvetor.palmHospital.me.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.talvetor.common.baseclass.BaseFragmentActivity;
import com.talvetor.common.util.ActionBarHelper;
import com.talvetor.palm.dongguanrenmin.R;

public class SettingActivity extends BaseFragmentActivity implements View.OnClickListener {

    private Fragment settingFragment;

    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, SettingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initActionBar();
        initFragment(savedInstanceState);
    }

    private void initLayout() {
        // This layout must contain R.id.container, the target of the fragment transaction in
        // initFragment.
        setContentView(R.layout.personal_contact_activity_contact_choose);
    }

    private void initActionBar() {
        ActionBarHelper.setupTitleActionBar(this, getSupportActionBar(), R.string.home_settings);
    }

    private void initFragment(Bundle savedInstanceState) {
        // On recreation the FragmentManager has already restored the fragment, so adding another
        // here would stack a second copy; the "setting" tag is how the restored one is found.
        if (savedInstanceState == null) {
            settingFragment = new SettingFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, settingFragment, "setting").commit();
        } else {
            settingFragment = (SettingFragment) getSupportFragmentManager().findFragmentByTag(
                    "setting");
        }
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

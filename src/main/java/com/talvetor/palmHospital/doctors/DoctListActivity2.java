/*
 * Screen that lists the doctors of one department by hosting a DoctorListFragment. Callers build
 * the launch intent through newIntent, and the department and order-type extras are injected into
 * fields before onCreate runs. When the optional show-flag extra is absent, the field keeps its
 * default of true. onCreate titles the action bar with the department name and then places the
 * fragment.
 */
package com.talvetor.palmHospital.doctors;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.talvetor.common.baseclass.BaseActivity;
import com.talvetor.common.util.ActionBarHelper;
import com.talvetor.common.util.IntentBuilder;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.server.entity.Department;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;

@ContentView(R.layout.doctors_activity_doct_list)
public class DoctListActivity2 extends BaseActivity implements View.OnClickListener {

	@InjectExtra("orderType")
	int orderType;

	@InjectExtra("department")
	Department department;

	@InjectExtra(value = "isShowFlag", optional = true)
	boolean showFlag = true;

	/**
	 * This overload leaves out the show-flag extra, so the activity falls back to its default of
	 * true.
	 */
	public static Intent newIntent(Activity activity, Department department,
			int orderType) {
		Intent intent = new IntentBuilder(activity, DoctListActivity2.class)
				.build();
		intent.putExtra("department", department);
		intent.putExtra("orderType", orderType);
		return intent;
	}

	public static Intent newIntent(Activity activity, Department department,
			int orderType, boolean showFlag) {
		Intent intent = new IntentBuilder(activity, DoctListActivity2.class)
				.build();
		intent.putExtra("department", department);
		intent.putExtra("orderType", orderType);
		intent.putExtra("isShowFlag", showFlag);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActionBar();
		showFragment(savedInstanceState);
	}

	/**
	 * The replace runs even when savedInstanceState is non-null, so a recreated activity swaps any
	 * restored fragment in the container for a fresh one.
	 */
	protected void showFragment(Bundle savedInstanceState) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		Fragment fragment = DoctorListFragment.newInstance(department,
				orderType, showFlag);
		ft.replace(R.id.doct_list_container, fragment);
		ft.commit();
	}

	private void setupActionBar() {
		String title = department.getName();
		ActionBarHelper.init(this, getSupportActionBar(), title);
	}

	@Override
	public void onClick(View view) {
		// Only the action bar home button is handled, and it closes the screen.
		switch (view.getId()) {
		case R.id.actionbar_home_btn:
			finish();
			break;
		}
	}

}

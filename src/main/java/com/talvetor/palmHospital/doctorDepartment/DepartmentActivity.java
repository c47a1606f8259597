package com.talvetor.palmHospital.doctorDepartment;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseActivity;
import com.talvetor.common.util.ActionBarHelper;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palm.dongguanrenmin.application.PalmHospitalApplication;
import com.talvetor.palmHospital.doctors.DoctListActivity2;
import com.talvetor.server.entity.Department;
import com.talvetor.server.entity.GeneralDepartment;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * The hospital's departments: each general department with its departments under it, the
 * current general department's header pinned on top. Tapping a department lists its doctors.
 */
@ContentView(R.layout.doctors_activity_department)
public class DepartmentActivity extends BaseActivity implements View.OnClickListener {

	@Inject
	Application application;

	@InjectView(R.id.listDepartment)
	PinnedHeaderExpListView departmentList;

	DepartmentExpandableAdapter adapter;
	/**
	 * The adapter holds this same list object, so it must be updated in place and never
	 * reassigned.
	 */
	List<GeneralDepartment> generalDepartments = new ArrayList<GeneralDepartment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActionBar();
		initViews();
		// Loaded after initViews, so the callback always finds an adapter to notify.
		loadDepartments();
	}

	private void setupActionBar() {
		ActionBarHelper.init(this, getSupportActionBar(),
				getString(R.string.doctors_department_title));
	}

	private void initViews() {
		// The adapter has no constructor: its list and activity are set here, before it is used.
		adapter = new DepartmentExpandableAdapter();
		adapter.activity = this;
		adapter.groups = generalDepartments;
		// Inflated with the list as parent but not attached: the params come from the list, and
		// the list draws the header itself.
		departmentList.setHeaderView(getLayoutInflater().inflate(
				R.layout.item_expand_group, departmentList, false));
		departmentList.setAdapter(adapter);
		// The adapter moves the pinned header as the list scrolls.
		departmentList.setOnScrollListener(adapter);
		departmentList.setOnChildClickListener(new DepartmentClickListener(this));
	}

	private void loadDepartments() {
		String hospitalId = ((PalmHospitalApplication) application).getHospitalId();
		new DepartmentListTask(this, hospitalId, new DepartmentLoadCallback(this))
				.execute();
	}

	/**
	 * Shows the loaded general departments with every group open, so all departments can be
	 * scrolled through under their pinned headers.
	 */
	final void showDepartments(List<GeneralDepartment> departments) {
		// The list is cleared and refilled instead of replaced, because the adapter keeps a
		// reference to it.
		generalDepartments.clear();
		generalDepartments.addAll(departments);
		adapter.notifyDataSetChanged();
		// Groups are expanded only after the notify, so the list already knows the new group
		// count.
		for (int i = 0; i < generalDepartments.size(); i++) {
			departmentList.expandGroup(i);
		}
	}

	/**
	 * Order type 0 lists all the department's doctors, whatever kind of shift they have.
	 */
	final void openDepartment(Department department) {
		startActivity(DoctListActivity2.newIntent(this, department, 0));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.actionbar_home_btn:
			finish();
			break;
		}
	}
}

/*
 * Paged list fragment that shows the doctors found for one department under an order type. The
 * base list fragment gets a DoctorListLoader from onCreateLoader; the loader reads this fragment's
 * department, orderType and pager, calls the injected server API and reports the total through
 * showTotalCount. createAdapter builds the row adapter from the same settings. A tap on a row
 * opens the doctor's home screen, with the order type mapped to a shift type.
 */
package com.talvetor.palmHospital.doctors;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseListAdapter;
import com.talvetor.common.baseclass.BaseListFragment;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.Department;
import com.talvetor.server.entity.DoctorBriefEntity;

import java.util.List;

/**
 * 医生列表界面，用于显示某个科室的医生。
 */
public class DoctorListFragment extends BaseListFragment<DoctorBriefEntity> {

	@Inject
	Application application;

	// 对应科室
	protected Department department;

	// 科室排班类型
	protected int orderType;

	/**
	 * This decides whether rows show the schedule flag, and it reaches the adapter only when a
	 * department is set.
	 */
	protected boolean showFlag;
	// 搜索的总结果
	TextView countView;

	@Inject
	protected ServerApi mStub;

	public DoctorListFragment() {
	}

	/**
	 * Values go into fields, not fragment arguments; a fragment rebuilt through the empty
	 * constructor reads them back from its saved state in onCreate.
	 */
	public static Fragment newInstance(Department department, int orderType,
			boolean showFlag) {
		DoctorListFragment fragment = new DoctorListFragment();
		fragment.setDepartment(department);
		fragment.setOrderType(orderType);
		fragment.setShowFlag(showFlag);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These keys must match the ones written in onSaveInstanceState.
		if (savedInstanceState != null) {
			department = (Department) savedInstanceState.getSerializable("department");
			orderType = savedInstanceState.getInt("orderType");
			showFlag = savedInstanceState.getBoolean("showFlag");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LayoutInflater layout = LayoutInflater.from(getActivity());
		return layout.inflate(R.layout.doctors_palm_guahao_quick_result,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initCountView();
	}

	private void initCountView() {
		// countView can be looked up only once the view exists; ShowTotalRunnable later writes the
		// total into it.
		countView = (TextView) getView().findViewById(R.id.textCount);
	}

	@Override
	protected void configureList(final Activity activity, ListView listView) {
		super.configureList(activity, listView);
		listView.setDivider(null);
		// A cache colour hint of 0 keeps the list from painting a solid colour behind the rows
		// while scrolling.
		listView.setCacheColorHint(0);
		listView.setSelector(getResources().getDrawable(
				R.drawable.common_transparent_bg_selector));
	}

	@Override
	public Loader<List<DoctorBriefEntity>> onCreateLoader(int id,
			Bundle args) {
		// The loader receives the fragment itself, for department, order type, pager and API,
		// together with its items list.
		return new DoctorListLoader(this, getActivity(), items);
	}

	protected void showTotalCount(final int totalCount) {
		// runOnUiThread runs the update immediately on the main thread and posts it from any other
		// thread, so a loader can call this method.
		getActivity().runOnUiThread(new ShowTotalRunnable(this, totalCount));
	}

	@Override
	public BaseListAdapter<DoctorBriefEntity> createAdapter(
			List<DoctorBriefEntity> objects) {
		// Without a department, the adapter keeps its default show flag of true.
		if (department != null) {
			return new DoctorListAdapter(getActivity(), objects, department,
					showFlag, orderType);
		}
		return new DoctorListAdapter(getActivity(), objects, orderType);
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position,
			long id) {
		super.onListItemClick(listView, view, position, id);
		// Taps on positions past the loaded items are ignored.
		if (items.size() > position) {
			DoctorBriefEntity doctor = items.get(position);
			// A missing department is replaced by an empty one so that dept.getId() can still be
			// called.
			Department dept = (department != null) ? department
					: new Department();
			startDoctorHome(doctor, dept);
		}
	}

	protected void startDoctorHome(final DoctorBriefEntity doctor, Department dept) {
		startActivity(DoctorHomeActivity2.newIntent(getActivity(),
				doctor.getExpertId(), dept.getId(), convertShiftType(orderType)));
	}

	/**
	 * Order type 1 maps to shift type 0, 2 maps to 1, and every other value, including 0, maps to
	 * 3. For example, orderType 0 gives 3, so DoctorHomeActivity2 opens on the intro tab.
	 */
	private int convertShiftType(int orderType) {
		int shiftType;
		switch (orderType) {
		case 1:
			shiftType = 0;
			break;
		case 2:
			shiftType = 1;
			break;
		default:
			shiftType = 3;
			break;
		}
		return shiftType;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("department", department);
		outState.putInt("orderType", orderType);
		outState.putBoolean("showFlag", showFlag);
	}

	@Override
	protected String getEmptyText() {
		return getString(R.string.no_doctors);
	}

	public void setDepartment(Department department) {
		this.department = department;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public void setShowFlag(boolean showFlag) {
		this.showFlag = showFlag;
	}
}

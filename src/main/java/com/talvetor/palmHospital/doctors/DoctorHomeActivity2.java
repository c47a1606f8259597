/*
 * Doctor profile screen: a header with the doctor's photo, name and titles sits above two tabs, an
 * introduction and a schedule for booking. onCreate hides the action bar and starts two background
 * tasks, one for the department's shifts and one for the doctor's details, each with a callback
 * built around this activity. bindDoctorInfo and showDetailFragment read doctorDetail, which this
 * file never assigns itself; until it is set, bindDoctorInfo shows placeholder texts. The caller's
 * shiftType picks the tab that opens first and the label of the second tab. tabId and prevTabId
 * track the selection so updateTabColors can dim the old tab and highlight the new one.
 */
package com.talvetor.palmHospital.doctors;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvetor.common.baseclass.BaseActivity;
import com.talvetor.common.baseclass.Callback;
import com.talvetor.common.util.DisplayOptionsUtil;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palm.dongguanrenmin.application.PalmHospitalApplication;
import com.talvetor.palmHospital.task.DeptShiftTask;
import com.talvetor.palmHospital.task.DoctorDetailTask;
import com.talvetor.server.entity.DeptDetailEntity;
import com.talvetor.server.entity.DoctorDetailEntity;
import com.talvetor.server.entity.OrderRule;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_doctorhome)
public class DoctorHomeActivity2 extends BaseActivity implements View.OnClickListener {

	@Inject
	Application application;

	@InjectExtra("expertId")
	String expertId;

	@InjectExtra("hospDeptId")
	String hospDeptId;

	@InjectExtra("shiftType")
	int shiftType;

	@InjectView(R.id.doct_intro_header)
	ImageView headerImage;
	@InjectView(R.id.doct_intro_name)
	TextView nameView;
	@InjectView(R.id.doct_intro_tech_title)
	TextView techTitleView;
	@InjectView(R.id.doctorBack)
	ImageView backButton;
	@InjectView(R.id.tab1)
	TextView tab1View;
	@InjectView(R.id.tab2)
	TextView tab2View;
	@InjectView(R.id.doct_home_header)
	DoctorHeaderView headerView;

	protected ImageLoader imageLoader;
	protected DoctorDetailEntity doctorDetail;
	private DisplayImageOptions displayOptions;
	/**
	 * The same OrderRule object, given the session id in loadData, is handed to every schedule
	 * fragment this activity creates.
	 */
	OrderRule orderRule = new OrderRule();
	/**
	 * These fields hold resource ids for the current and previous tab label and underline; they
	 * stay 0 until bindDoctorInfo sets them.
	 */
	int tabId = 0;
	int tabInstructionId = 0;
	int prevTabId = 0;
	int prevTabInstructionId = 0;
	/**
	 * The callbacks are created once, with this activity, so the results of the tasks started in
	 * loadData can reach it.
	 */
	Callback<DeptDetailEntity> shiftCallback = new DoctorSummaryCallback(
			this);
	Callback<DoctorDetailEntity> doctorCallback = new DoctorDetailCallback(
			this);

	public static Intent newIntent(Activity activity, String doctorId,
			String deptId, int shiftType) {
		Intent intent = new Intent(activity, DoctorHomeActivity2.class);
		intent.putExtra("expertId", doctorId);
		intent.putExtra("hospDeptId", deptId);
		intent.putExtra("shiftType", shiftType);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
		initActionBar();
		loadData();
	}

	private void initViews() {
	}

	private void initActionBar() {
		getSupportActionBar().hide();
	}

	private void loadData() {
		imageLoader = ImageLoader.getInstance();
		displayOptions = DisplayOptionsUtil.getDoctorOptions(this);

		// The cast requires the injected Application to be a PalmHospitalApplication.
		String session = ((PalmHospitalApplication) application).getSession().getSessionId();
		orderRule.setSessionId(session);

		// The shift task runs with no progress display and cannot be cancelled; the detail task
		// uses its own defaults.
		new DeptShiftTask(this, true, hospDeptId, shiftCallback).setShowProgress(false)
				.setCancelable(false).execute();
		new DoctorDetailTask(this, expertId, doctorCallback).execute();
	}

	final void showDetailFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		Fragment fragment;

		// A shiftType of 0 or 1 opens the schedule and any other value opens the intro. For
		// example, DoctorListFragment passes 3 for order types other than 1 and 2, so those
		// doctors open on the intro.
		if (shiftType == 0 || shiftType == 1) {
			fragment = DoctorScheduleFragment.newInstance(expertId, hospDeptId,
					shiftType, doctorDetail, orderRule);
		} else {
			fragment = DoctorIntroFragment.newInstance(doctorDetail);
		}
		ft.replace(R.id.detailContainer, fragment);
		ft.commit();
	}

	final void bindDoctorInfo() {
		backButton.setOnClickListener(new FinishOnClickListener(this));

		// The first tab always reads as the introduction; the second reads "today's registration"
		// for shiftType 1 and the appointment label for every other value.
		tab1View.setText("医生简介");
		if (shiftType == 0) {
			tab2View.setText("预约挂号");
		} else if (shiftType == 1) {
			tab2View.setText("今日挂号");
		} else {
			tab2View.setText("预约挂号");
		}
		tab1View.setOnClickListener(this);
		tab2View.setOnClickListener(this);

		// Placeholders remain whenever a field is null or empty. For example, an empty tech title
		// with academic title "X" gives the placeholder detail text followed by " | X".
		String doctorName = "未知医生";
		String doctorExpert = "未知详情";
		if (doctorDetail != null) {
			if (doctorDetail.getName() != null && !"".equals(doctorDetail.getName())) {
				doctorName = doctorDetail.getName();
			}

			if (doctorDetail.getTechTitle() != null && !"".equals(doctorDetail.getTechTitle())) {
				doctorExpert = doctorDetail.getTechTitle();
			}

			if (doctorDetail.getAcademicTitle() != null && !"".equals(doctorDetail.getAcademicTitle())) {
				doctorExpert += " | " + doctorDetail.getAcademicTitle();
			}

			String headerUrl = doctorDetail.getPhotoUrl();
			// The photo loads only for a non-empty URL; otherwise the header image keeps its
			// layout default.
			if (headerUrl != null && !"".equals(headerUrl)) {
				imageLoader.displayImage(headerUrl, headerImage, displayOptions);
			}
		}
		nameView.setText(doctorName);
		techTitleView.setText(doctorExpert);

		// The current and previous ids start on the same tab, so the first updateTabColors dims
		// that tab and then highlights it, and the highlight wins.
		if (shiftType == 0 || shiftType == 1) {
			tabId = R.id.tab2;
			tabInstructionId = R.id.tab2_instruation;
			prevTabId = tabId;
			prevTabInstructionId = tabInstructionId;
		} else {
			tabId = R.id.tab1;
			tabInstructionId = R.id.tab1_instruation;
			prevTabId = tabId;
			prevTabInstructionId = tabInstructionId;
		}

		updateTabColors();
	}

	private void updateTabColors() {

		// The previous tab is painted before the current one so that, when both ids name the same
		// tab, it ends up highlighted.
		TextView prevTabTextView = (TextView) findViewById(prevTabId);
		TextView prevTabInstructionView = (TextView) findViewById(prevTabInstructionId);
		TextView tabTextView = (TextView) findViewById(tabId);
		TextView tabInstructionView = (TextView) findViewById(tabInstructionId);

		prevTabTextView.setTextColor(getResources().getColor(R.color.gray));
		prevTabInstructionView.setBackgroundColor(getResources().getColor(
				R.color.transparent));

		tabTextView.setTextColor(getResources().getColor(R.color.action_bar_bg));
		tabInstructionView.setBackgroundColor(getResources().getColor(
				R.color.action_bar_bg));

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.actionbar_home_btn:
			finish();
			break;
		case R.id.tab1:
			// Tapping the tab that is already selected skips the fragment swap but still repaints
			// the tabs.
			if (tabId != R.id.tab1) {
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction ft = fragmentManager.beginTransaction();
				Fragment fragment;
				fragment = DoctorIntroFragment.newInstance(doctorDetail);
				ft.replace(R.id.detailContainer, fragment);
				ft.commit();

				// The previous ids take the old tab before tabId moves, which lets updateTabColors
				// dim it.
				prevTabId = tabId;
				prevTabInstructionId = tabInstructionId;
				tabId = view.getId();
				tabInstructionId = R.id.tab1_instruation;
			}
			updateTabColors();
			break;
		case R.id.tab2:
			if (tabId != R.id.tab2) {
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction ft = fragmentManager.beginTransaction();
				Fragment fragment;
				fragment = DoctorScheduleFragment.newInstance(expertId,
						hospDeptId, shiftType, doctorDetail, orderRule);
				ft.replace(R.id.detailContainer, fragment);
				ft.commit();

				prevTabId = tabId;
				prevTabInstructionId = tabInstructionId;
				tabId = view.getId();
				tabInstructionId = R.id.tab2_instruation;
			}
			updateTabColors();
			break;
		}
	}

}

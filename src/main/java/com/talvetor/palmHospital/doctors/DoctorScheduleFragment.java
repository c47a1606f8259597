/*
 * Lists a doctor's shift schedule with one tab per department, shows the booking rules, and sends
 * a tapped available shift to an order screen. onViewCreated reads the arguments, builds the tabs
 * and starts one or two ShiftTableLoadTask loads for the selected department;
 * ShiftTabClickListener repeats those loads for another tab. Both load callbacks append to the
 * shared shiftTables list and rebuild the adapter. Each callback drops its result once the
 * matching firstCallback or secondCallback field no longer holds it.
 */
package com.talvetor.palmHospital.doctors;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseListAdapter;
import com.talvetor.common.baseclass.Callback;
import com.talvetor.common.util.ToastUtil;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palm.dongguanrenmin.application.PalmHospitalApplication;
import com.talvetor.palmHospital.task.ShiftTableLoadTask;
import com.talvetor.palmHospital.guahao.OrderForGuahaoActivity;
import com.talvetor.palmHospital.realname.YuYue2RealName;
import com.talvetor.palmHospital.view.NoScrollListView;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.DoctorDetailEntity;
import com.talvetor.server.entity.OrderRule;
import com.talvetor.server.entity.ShiftTable;
import com.talvetor.server.entity.ShiftTable.Status;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import roboguice.inject.InjectView;

public class DoctorScheduleFragment extends RoboSherlockFragment {
	@InjectView(R.id.listSchedule)
	NoScrollListView			scheduleList;
	@Inject
	private Application			application;
	@InjectView(R.id.tabContainerScrollView)
	HorizontalScrollView		tabScrollView;
	@InjectView(R.id.tabContainer)
	LinearLayout				tabContainer;							//Tab容器
	@InjectView(R.id.doct_schedule_information)
	TextView					scheduleInfo;
	@InjectView(R.id.itemRule)
	ImageView					ruleToggleIcon;
	@InjectView(R.id.rule_layout)
	LinearLayout				ruleLayout;
	@InjectView(R.id.rule_update_time)
	TextView					ruleUpdateTime;
	@InjectView(R.id.item_rule_layout)
	LinearLayout				itemRuleLayout;
	@InjectView(R.id.rule_content_tv)
	TextView					ruleContent;
	/**
	 * Parallel to tabTitles: tab i shows tabTitles.get(i) and loads the schedule for
	 * hospDeptIds.get(i). Both comma-separated strings must therefore split into the same number
	 * of parts.
	 */
	List<String>				hospDeptIds;
	List<String>				tabTitles;
	@Inject
	ServerApi					mStub;
	OrderRule					orderRule;
	DoctorDetailEntity			doctorDetail;
	private String				doctorId;
	private String				hospDeptId;
	int							orderType;
	private int					jumpType;
	/**
	 * Filled only by appends from the two load callbacks, and emptied before each new round of
	 * loads. This list object itself is what the adapter is given.
	 */
	List<ShiftTable>			shiftTables					= new ArrayList<ShiftTable>();
	/**
	 * Index into tabContainer's children and into hospDeptIds. previousTab holds the tab selected
	 * before the last tap, so highlightTab can reset its styling.
	 */
	int							selectedTab					= 0;
	int							previousTab					= 0;
	boolean						ruleExpanded				= false;
	/**
	 * The identity of these two objects marks the current round of loads. ShiftTabClickListener
	 * replaces both, and a callback that no longer matches its field ignores its result.
	 */
	protected Callback<List<ShiftTable>> firstCallback		= new ShiftTableLoadCallback(
																	this);
	protected Callback<List<ShiftTable>> secondCallback		= new ShiftTableReloadCallback(
																	this);

	public static DoctorScheduleFragment newInstance(String doctorId,
			String hospDeptId, int orderType, DoctorDetailEntity doctorDetail,
			OrderRule orderRule) {
		DoctorScheduleFragment fragment = new DoctorScheduleFragment();
		Bundle bundle = new Bundle();
		bundle.putString("doctorId", doctorId);
		bundle.putString("hospDeptId", hospDeptId);
		bundle.putInt("orderType", orderType);
		bundle.putSerializable("doctorDetail", doctorDetail);
		bundle.putSerializable("orderRule", orderRule);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.doctors_palm_doct_home_b, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// readArguments must run first: computeJumpType needs orderType, and buildTabs needs
		// doctorDetail and hospDeptId to lay out the tabs and pick selectedTab, which the loads
		// below use.
		readArguments();
		computeJumpType();
		buildTabs();
		showRuleInfo();
		// The fragment instance, and so this list, can outlive its view, so entries from an
		// earlier view are dropped before the new loads append.
		shiftTables.clear();
		// Any order type other than 0 or 1 loads both kinds of schedule
		if (orderType != 0 && orderType != 1) {
			// Both loads append to shiftTables. Whichever finishes second shows the combined list,
			// with entries in the order the loads completed.
			new ShiftTableLoadTask(getActivity(), hospDeptIds.get(selectedTab),
					doctorDetail.getDoctorId(), 0, firstCallback).execute();
			new ShiftTableLoadTask(getActivity(), hospDeptIds.get(selectedTab),
					doctorDetail.getDoctorId(), 1, secondCallback).execute();
		} else {
			new ShiftTableLoadTask(getActivity(), hospDeptIds.get(selectedTab),
					doctorDetail.getDoctorId(), orderType, firstCallback).execute();
		}
		scheduleList.setOnItemClickListener(new ShiftItemClickListener(this));
		itemRuleLayout.setOnClickListener(new RuleToggleClickListener(this));
	}

	/**
	 * String.split drops trailing empty parts and Arrays.asList returns a fixed-size list, so
	 * "1,2," gives ["1","2"]. str must not be null.
	 */
	public List<String> splitToList(String str) {
		return Arrays.asList(str.split(","));
	}

	protected void readArguments() {
		hospDeptId = getArguments().getString("hospDeptId");
		doctorId = getArguments().getString("doctorId");
		orderType = getArguments().getInt("orderType");
		doctorDetail = (DoctorDetailEntity) getArguments().getSerializable(
				"doctorDetail");
		orderRule = (OrderRule) getArguments().getSerializable("orderRule");
	}

	/**
	 * Maps orderType 0 to jumpType 1, 1 to 2, and any other value to 0. jumpType then feeds
	 * createAdapter and jumpToOrder.
	 */
	protected void computeJumpType() {
		if (orderType == 0) {
			jumpType = 1;
		} else if (orderType == 1) {
			jumpType = 2;
		} else {
			jumpType = 0;
		}
	}

	/**
	 * Resets the previous tab to gray text with a transparent indicator, then colors the selected
	 * one. When both indexes are equal, the selected styling is applied last and wins.
	 */
	public void highlightTab() {
		LinearLayout previousTabView = (LinearLayout) tabContainer
				.getChildAt(previousTab);
		LinearLayout tabView = (LinearLayout) tabContainer
				.getChildAt(selectedTab);
		((TextView) previousTabView.findViewById(R.id.deptName))
				.setTextColor(getResources().getColor(R.color.gray));
		((TextView) previousTabView.findViewById(R.id.deptNameIndication))
				.setBackgroundColor(getResources()
						.getColor(R.color.transparent));
		((TextView) tabView.findViewById(R.id.deptName)).setTextColor(getResources().getColor(
				R.color.action_bar_bg));
		((TextView) tabView.findViewById(R.id.deptNameIndication))
				.setBackgroundColor(getResources().getColor(
						R.color.action_bar_bg));
	}

	/**
	 * Each tab's tag holds its index for ShiftTabClickListener, and the last tab's separator is
	 * hidden. selectedTab becomes the last tab whose id equals the hospDeptId argument; for
	 * example, ids "5,9" with argument "9" select tab 1. If no id matches, selectedTab keeps its
	 * prior value, which starts at 0.
	 */
	public void buildTabs() {
		hospDeptIds = splitToList(doctorDetail.getHospDeptIds());
		tabTitles = splitToList(doctorDetail.getDeptNames());
		for (int i = 0; i < tabTitles.size(); i++) {
			String tabTitle = tabTitles.get(i);
			View v = this.getActivity().getLayoutInflater()
					.inflate(R.layout.shifttabletitle, null);
			v.setTag(i);
			TextView deptNameView = (TextView) v.findViewById(R.id.deptName);
			TextView indicationView = (TextView) v.findViewById(R.id.deptNameIndication);
			TextView split = (TextView) v.findViewById(R.id.textSplit);
			if (i == tabTitles.size() - 1) {
				split.setVisibility(View.GONE);
			}
			indicationView.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			deptNameView.setText(tabTitle);
			tabContainer.addView(v);
			if (hospDeptIds.get(i).equals(hospDeptId)) {
				selectedTab = i;
				highlightTab();
			}
			v.setOnClickListener(new ShiftTabClickListener(this));
		}
		scrollToTab(selectedTab);
	}

	/**
	 * Posted through a Handler with a 5 ms delay, so the scroll runs later on the main thread
	 * rather than during tab setup.
	 */
	public void scrollToTab(int scrolledPosition) {
		new Handler().postDelayed(
				new ScrollToTabRunnable(this, scrolledPosition), 5);
	}

	public void showRuleInfo() {
		String updateTime = ((PalmHospitalApplication) application)
				.getHospitalConfig().getOpenTime();
		if ((updateTime == null) || ("".equals(updateTime))) {
			updateTime = "8:00";
		}
		ruleUpdateTime.setText(getActivity().getResources().getString(
				R.string.reserve_open_time, updateTime));
		ruleContent.setText(buildRuleText(orderRule));
	}

	/**
	 * ruleExpanded starts false, so the first tap shows ruleLayout with the close icon, and the
	 * next tap hides it again with the expand icon.
	 */
	final void toggleRule() {
		ruleExpanded = !ruleExpanded;
		if (ruleExpanded) {
			ruleToggleIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_rule_close));
			ruleLayout.setVisibility(View.VISIBLE);
		} else {
			ruleToggleIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_rule_expend));
			ruleLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * A shift dated after now uses jumpType 1 for its own order; the field stays as the order type
	 * set it. An order mode of 1 leads to the guahao order screen, any other mode to real-name
	 * booking.
	 */
	protected void jumpToOrder(ShiftTable shiftTable) {
		if ((jumpType == 1)
				|| (jumpType == 2)
				|| (jumpType == 0)) {
			int type = jumpType;
			// The test uses the full timestamp. A shift dated today at midnight is not after the
			// current time and keeps jumpType, while any later timestamp switches type to 1.
			Date current = new Date();
			if (shiftTable.getClinicDate().after(current)) {
				type = 1;
			}
			if (((PalmHospitalApplication) application).getAppSettings()
					.getOrderMode() == 1) {
				startActivity(OrderForGuahaoActivity.newIntent(getActivity(),
						shiftTable, doctorDetail, type, hospDeptId));
			} else {
				startActivity(YuYue2RealName.createIntent(getActivity(),
						shiftTable, doctorDetail, type, hospDeptId));
			}
		} else {
			ToastUtil.show(getActivity(), "跳转的type不明确");
		}
	}

	String statusMessage(Status status) {
		if (status == Status.FULL) {
			return getString(R.string.schedule_is_full);
		} else {
			return getString(R.string.schedule_is_invaliable);
		}
	}

	protected BaseListAdapter<ShiftTable> createAdapter() {
		return new ShiftTableAdapter(getActivity(), shiftTables,
				jumpType);
	}

	/**
	 * Only non-empty rules add a heading and a text block, and the department and doctor parts
	 * start with a newline. With only a doctor rule "X", the text is "\n", the doctor_rule
	 * heading, "\n", then "X". The trim test falls back to register_rule_default when nothing, or
	 * only whitespace, was added.
	 */
	private String buildRuleText(OrderRule orderRule) {
		String rule = "";
		if (orderRule != null) {
			if ((orderRule.getHospitalRule() != null)
					&& (orderRule.getHospitalRule().length() > 0)) {
				rule = rule + this.getString(R.string.hospital_rule) + "\n"
						+ orderRule.getHospitalRule();
			}
			if ((orderRule.getDepartmentRule() != null)
					&& (orderRule.getDepartmentRule().length() > 0)) {
				rule = rule + "\n" + this.getString(R.string.department_rule)
						+ "\n" + orderRule.getDepartmentRule();
			}
			if ((orderRule.getDoctorRule() != null)
					&& (orderRule.getDoctorRule().length() > 0)) {
				rule = rule + "\n" + this.getString(R.string.doctor_rule)
						+ "\n" + orderRule.getDoctorRule();
			}
		}
		if (rule.trim().length() == 0) {
			rule = this.getString(R.string.register_rule_default);
		}
		return rule;
	}
}

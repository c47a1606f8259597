/*
 * Shows a doctor's introduction, specialties, hospital name and department names from a
 * DoctorDetailEntity passed in through the fragment arguments. newInstance stores the entity under
 * a key that onViewCreated reads back. Each of the four fields is shown as HTML when non-empty, or
 * as the no_description text otherwise.
 */
package com.talvetor.palmHospital.doctors;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.server.entity.DoctorDetailEntity;

import roboguice.inject.InjectView;

public class DoctorIntroFragment extends RoboSherlockFragment {
	@InjectView(R.id.doct_intro_intro_content)
	TextView		introContent;
	@InjectView(R.id.doct_intro_good_at)
	TextView		goodAt;
	@InjectView(R.id.hospName)
	TextView		hospitalName;
	@InjectView(R.id.deptName)
	TextView		departmentName;
	DoctorDetailEntity	doctor;

	/**
	 * The key written here must match the one read in onViewCreated. The entity goes in as
	 * Serializable inside the arguments, which Android keeps when it recreates the fragment.
	 */
	public static DoctorIntroFragment newInstance(DoctorDetailEntity doctorDetail) {
		DoctorIntroFragment fragment = new DoctorIntroFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("doctorDetailEntity", doctorDetail);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.doctors_palm_doct_home_a, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The superclass call comes first so the injected TextViews are set before they are
		// written to.
		super.onViewCreated(view, savedInstanceState);
		doctor = (DoctorDetailEntity) getArguments().getSerializable(
				"doctorDetailEntity");
		// A null entity, as from newInstance(null), fills all four views with the no_description
		// text.
		if (doctor != null) {
			// A null or empty string counts as missing. Any other text goes through Html.fromHtml,
			// so tags in it are rendered rather than shown.
			if (doctor.getIntroduction() != null && doctor.getIntroduction().length() > 0) {
				introContent.setText(Html.fromHtml(doctor.getIntroduction()));
			} else {
				introContent.setText(getString(R.string.no_description));
			}
			if (doctor.getGoodAt() != null && doctor.getGoodAt().length() > 0) {
				goodAt.setText(Html.fromHtml(doctor.getGoodAt()));
			} else {
				goodAt.setText(getString(R.string.no_description));
			}
			if (doctor.getHospName() != null && doctor.getHospName().length() > 0) {
				hospitalName.setText(Html.fromHtml(doctor.getHospName()));
			} else {
				hospitalName.setText(getString(R.string.no_description));
			}
			if (doctor.getDeptNames() != null && doctor.getDeptNames().length() > 0) {
				departmentName.setText(Html.fromHtml(doctor.getDeptNames()));
			} else {
				departmentName.setText(getString(R.string.no_description));
			}
		} else {
			introContent.setText(getString(R.string.no_description));
			goodAt.setText(getString(R.string.no_description));
			hospitalName.setText(getString(R.string.no_description));
			departmentName.setText(getString(R.string.no_description));
		}
	}
}

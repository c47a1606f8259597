/*
 * Keeps the views of one doctor row together with the DoctorListAdapter it belongs to.
 */
package com.talvetor.palmHospital.doctors;

import android.widget.ImageView;
import android.widget.TextView;

class DoctorViewHolder {
	final DoctorListAdapter adapter;
	TextView nameView;
	TextView techTitleView;
	TextView academicTitleView;
	TextView introView;
	ImageView avatarView;
	TextView scheduleFlagView;
	TextView hospitalView;
	TextView deptView;

	DoctorViewHolder(DoctorListAdapter adapter) {
		this.adapter = adapter;
	}
}

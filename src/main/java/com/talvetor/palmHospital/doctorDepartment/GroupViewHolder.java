/*
 * Caches the department name text and arrow image of one expandable-list group row, so
 * DepartmentExpandableAdapter can rebind a recycled row without searching its views again.
 */
package com.talvetor.palmHospital.doctorDepartment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetor.palm.dongguanrenmin.R;

class GroupViewHolder {

	final DepartmentExpandableAdapter adapter;
	TextView deptName;
	ImageView arrowImage;

	public GroupViewHolder(DepartmentExpandableAdapter adapter, View view) {
		this.adapter = adapter;
		this.deptName = (TextView) view.findViewById(R.id.textDept);
		this.arrowImage = (ImageView) view.findViewById(R.id.imageView1);
	}
}

/*
 * Maps a tapped child row back to its Department through the activity's adapter, and lets the
 * activity open that department's doctor list.
 */
package com.talvetor.palmHospital.doctorDepartment;

import android.view.View;
import android.widget.ExpandableListView;

import com.talvetor.server.entity.Department;

/**
 * Opens the doctor list of the tapped department.
 */
class DepartmentClickListener implements ExpandableListView.OnChildClickListener {

	final DepartmentActivity activity;

	DepartmentClickListener(DepartmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View view, int groupPosition,
			int childPosition, long id) {
		// Relies on initViews having set the adapter before this listener was attached.
		activity.openDepartment((Department) activity.adapter.getChild(groupPosition,
				childPosition));
		// True marks the click as handled.
		return true;
	}
}

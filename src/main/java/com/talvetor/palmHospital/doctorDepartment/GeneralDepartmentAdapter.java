/*
 * Shows general departments as a single-selection list: a row's name gets a white background when
 * its position equals the selected position and a transparent one otherwise. The selection starts
 * at position 0 and changes only through setSelectedPosition.
 */
package com.talvetor.palmHospital.doctorDepartment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetor.common.baseclass.BaseListAdapter;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.server.entity.GeneralDepartment;

import java.util.List;

public class GeneralDepartmentAdapter extends
		BaseListAdapter<GeneralDepartment> {
	private int selectedPosition = 0;
	private Activity activity;

	public GeneralDepartmentAdapter(Activity activity,
			List<GeneralDepartment> list) {
		super(activity, list);
		this.activity = activity;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		// Rebinding the visible rows lets the old row lose its highlight and the new row gain it.
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GeneralDepartment dept = items.get(position);
		TextView nameView = null;
		if (convertView == null) {
			nameView = new TextView(activity);
			convertView = inflater.inflate(R.layout.doctors_general_dept_item,
					null);
			// The row's text view uses the platform id text1, and the tag keeps it for reuse.
			nameView = (TextView) convertView.findViewById(android.R.id.text1);
			convertView.setTag(nameView);
		} else {
			nameView = (TextView) convertView.getTag();
		}
		nameView.setText(dept.getName());
		// Both branches set a background because a recycled row may still show an earlier
		// highlight.
		if (selectedPosition == position)
			nameView.setBackgroundResource(R.color.white);
		else
			nameView.setBackgroundResource(R.color.transparent);

		return convertView;
	}

}

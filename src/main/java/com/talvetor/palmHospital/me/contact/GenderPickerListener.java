/*
 * Handles a click in the gender picker dialog by storing the chosen gender code on the personal
 * info activity and showing that gender's display name.
 */
package com.talvetor.palmHospital.me.contact;

import android.view.View;
import android.widget.AdapterView;

import com.talvetor.palmHospital.view.PickerDialog;
import com.talvetor.server.entity.Gender;

class GenderPickerListener implements AdapterView.OnItemClickListener {
	private final String[] items;
	private final PickerDialog dialog;
	final PerfectPresonalInfoActivity activity;

	GenderPickerListener(PerfectPresonalInfoActivity activity,
			String[] items, PickerDialog dialog) {
		this.activity = activity;
		this.items = items;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A click one past the last item changes nothing and only closes the dialog.
		if (position == this.items.length) {
			this.dialog.close();
		} else {
			// Codes start at 1: position 0 gives code 1 and position 1 gives code 2.
			activity.genderCode = (position + 1);
			activity.genderText.setText(Gender
					.fromCode(activity.genderCode)
					.getDisplayName(null));
			this.dialog.close();
		}
	}
}

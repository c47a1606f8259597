/*
 * Holds the time, type and state text views of one shift row, so ShiftTableAdapter fills them by
 * field instead of searching the row again.
 */
package com.talvetor.palmHospital.doctors;

import android.widget.TextView;

final class ShiftTableViewHolder {
	public TextView timeView;
	public TextView typeView;
	public TextView stateView;
	final ShiftTableAdapter adapter;

	ShiftTableViewHolder(ShiftTableAdapter adapter) {
		this.adapter = adapter;
	}
}

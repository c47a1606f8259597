/*
 * Writes a doctor total into the list fragment's count view through a formatted string resource;
 * it is posted with runOnUiThread so the view changes on the main thread.
 */
package com.talvetor.palmHospital.doctors;

import com.talvetor.palm.dongguanrenmin.R;

class ShowTotalRunnable implements Runnable {
	final DoctorListFragment fragment;
	private final int totalCount;

	ShowTotalRunnable(DoctorListFragment fragment, int totalCount) {
		this.fragment = fragment;
		this.totalCount = totalCount;
	}

	@Override
	public void run() {
		fragment.countView.setText(fragment.getString(
				R.string.guahao_quick_result_total, totalCount));

	}
}

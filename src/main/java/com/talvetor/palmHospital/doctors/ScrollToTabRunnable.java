/*
 * Scrolls DoctorScheduleFragment's tab strip to one tab, when run later by scrollToTab.
 */
package com.talvetor.palmHospital.doctors;

class ScrollToTabRunnable implements Runnable {
	private final int position;
	final DoctorScheduleFragment fragment;

	ScrollToTabRunnable(DoctorScheduleFragment fragment,
			int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void run() {
		// A tab at left 350 gives scrollTo(250). Tab 0 at left 0 asks for -100, which
		// HorizontalScrollView clamps to 0.
		fragment.tabScrollView.scrollTo((fragment.tabContainer.getChildAt(position)).getLeft() - 100, 0);
	}
}

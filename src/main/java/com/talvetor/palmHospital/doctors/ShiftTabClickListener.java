/*
 * Switches the schedule to the tapped department tab: restyles and scrolls the tabs, then reloads
 * shifts for the new department the same way onViewCreated does.
 */
package com.talvetor.palmHospital.doctors;

import android.view.View;

import com.talvetor.palmHospital.task.ShiftTableLoadTask;

class ShiftTabClickListener implements android.view.View.OnClickListener {

    final DoctorScheduleFragment fragment;

    ShiftTabClickListener(DoctorScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // previousTab keeps the old index so highlightTab can reset it. For example, going from
        // tab 0 to tab 2 grays tab 0 and colors tab 2.
        fragment.previousTab = fragment.selectedTab;
        // The tag is the Integer index set in buildTabs. Tapping the tab that is already selected
        // still clears and reloads.
        fragment.selectedTab = ((Integer)view.getTag()).intValue();
        fragment.scrollToTab(fragment.selectedTab);
        fragment.highlightTab();
        // Cleared before the loads because the callbacks append to it; new callbacks leave the late
        // results of an earlier tab's loads out.
        fragment.shiftTables.clear();
        fragment.firstCallback = new ShiftTableLoadCallback(fragment);
        fragment.secondCallback = new ShiftTableReloadCallback(fragment);
        if (fragment.orderType != 0 && fragment.orderType != 1) {
            (new ShiftTableLoadTask(fragment.getActivity(), fragment.hospDeptIds.get(fragment.selectedTab), fragment.doctorDetail.getDoctorId(), 0, fragment.firstCallback)).execute();
            (new ShiftTableLoadTask(fragment.getActivity(), fragment.hospDeptIds.get(fragment.selectedTab), fragment.doctorDetail.getDoctorId(), 1, fragment.secondCallback)).execute();
        } else {
            (new ShiftTableLoadTask(fragment.getActivity(), fragment.hospDeptIds.get(fragment.selectedTab), fragment.doctorDetail.getDoctorId(), fragment.orderType, fragment.firstCallback)).execute();
        }
    }
}

/*
 * Handles taps on schedule rows. A logged-out user is sent to the login screen. A logged-in user
 * books an available shift through jumpToOrder, or gets a toast from statusMessage for any other
 * status.
 */
package com.talvetor.palmHospital.doctors;

import android.view.View;
import android.widget.AdapterView;

import com.talvetor.common.util.ToastUtil;
import com.talvetor.palmHospital.accountManager.newpg.LoginActivity;
import com.talvetor.server.entity.ShiftTable;
import com.talvetor.server.entity.ShiftTable.Status;

class ShiftItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final DoctorScheduleFragment fragment;

    ShiftItemClickListener(DoctorScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.mStub.isLoggedIn()) {
            // The position indexes shiftTables, which holds the same list the adapter shows.
            ShiftTable shiftTable = fragment.shiftTables.get(position);
            if (shiftTable.getStatus() == Status.AVAILABLE) {
                fragment.jumpToOrder(shiftTable);
            } else {
                ToastUtil.show(fragment.getActivity(), fragment.statusMessage(shiftTable.getStatus()));
            }
        } else {
            // The tapped shift is not kept, so after logging in the user has to tap it again.
            fragment.startActivity(LoginActivity.createIntent(fragment.getActivity()));
        }
    }
}

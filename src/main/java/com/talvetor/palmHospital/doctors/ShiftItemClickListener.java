package com.talvetor.palmHospital.doctors;

import android.view.View;
import android.widget.AdapterView;

import com.talvetor.common.util.ToastUtil;
import com.talvetor.palmHospital.accountManager.newpg.LoginActivity;
import com.talvetor.server.entity.ShiftTable;
import com.talvetor.server.entity.ShiftTable.Status;

/**
 * Users who are not logged in go to login first. Logged-in users can only open AVAILABLE shifts;
 * other statuses show a message.
 */
class ShiftItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final DoctorScheduleFragment fragment;

    ShiftItemClickListener(DoctorScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        if (fragment.mStub.isLoggedIn()) {
            // Position i indexes shiftTables, which holds the same list the adapter shows.
            ShiftTable shifttable = (ShiftTable) fragment.shiftTables.get(i);
            if (shifttable.getStatus() == Status.AVAILABLE) {
                fragment.jumpToOrder(shifttable);
            } else {
                ToastUtil.show(fragment.getActivity(), fragment.statusMessage(shifttable.getStatus()));
            }
        } else {
            fragment.startActivity(LoginActivity.createIntent(fragment.getActivity()));
        }
    }
}

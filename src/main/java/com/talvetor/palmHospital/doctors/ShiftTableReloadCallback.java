/*
 * Receives the second schedule load, started only when orderType is neither 0 nor 1. It is handled
 * like the first: identity check, append, a rebuilt adapter, then the empty view toggled.
 */
package com.talvetor.palmHospital.doctors;

import android.view.View;

import com.talvetor.common.baseclass.Callback;
import com.talvetor.common.util.ToastUtil;
import com.talvetor.server.entity.ShiftTable;

import java.util.List;

class ShiftTableReloadCallback implements Callback<List<ShiftTable>> {

    final DoctorScheduleFragment fragment;

    ShiftTableReloadCallback(DoctorScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<ShiftTable> list) {
        // A load of a tab left since is not shown.
        if (fragment.secondCallback != this) {
            return;
        }
        fragment.shiftTables.addAll(list);
        fragment.scheduleList.setAdapter(fragment.createAdapter());
        // With two loads, a first result of 0 shifts shows scheduleInfo. A later result of 5
        // shifts makes the total 5 and switches back to the list.
        if (fragment.shiftTables.size() <= 0) {
            fragment.scheduleList.setVisibility(View.GONE);
            fragment.scheduleInfo.setVisibility(View.VISIBLE);
        } else {
            fragment.scheduleList.setVisibility(View.VISIBLE);
            fragment.scheduleInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(Exception exception) {
        ToastUtil.show(fragment.getActivity(), "\u83b7\u53d6\u6392\u7248\u5217\u8868\u5931\u8d25");
        fragment.scheduleInfo.setVisibility(View.VISIBLE);
    }
}

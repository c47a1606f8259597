/*
 * Receives the first, or only, schedule load for the current tab. It appends the shifts to the
 * fragment's shared list, then shows either the list or the empty-schedule info.
 */
package com.talvetor.palmHospital.doctors;

import android.view.View;

import com.talvetor.common.baseclass.Callback;
import com.talvetor.common.util.ToastUtil;
import com.talvetor.server.entity.ShiftTable;

import java.util.List;

class ShiftTableLoadCallback implements Callback<List<ShiftTable>> {

    final DoctorScheduleFragment fragment;

    ShiftTableLoadCallback(DoctorScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<ShiftTable> list) {
        // A load of a tab left since is not shown.
        if (fragment.firstCallback != this) {
            return;
        }
        fragment.shiftTables.addAll(list);
        // A new adapter is built over the whole list each time, so when two loads succeed the
        // second one shows both results together.
        fragment.scheduleList.setAdapter(fragment.createAdapter());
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
        // This path has no identity check, so it also runs for a load whose callback has since
        // been replaced.
        ToastUtil.show(fragment.getActivity(), "\u83b7\u53d6\u6392\u7248\u5217\u8868\u5931\u8d25");
        fragment.scheduleInfo.setVisibility(View.VISIBLE);
    }
}

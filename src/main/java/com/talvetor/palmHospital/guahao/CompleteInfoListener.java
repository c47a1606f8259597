package com.talvetor.palmHospital.guahao;

import android.content.DialogInterface;

import com.talvetor.palmHospital.realname.YuYue2RealName;

/**
 * Sends the user to the real-name step of booking to complete their info. That step opens a new
 * order screen for the same shift once it succeeds, so this one closes.
 */
class CompleteInfoListener implements DialogInterface.OnClickListener {

    final OrderForGuahaoActivity activity;

    CompleteInfoListener(OrderForGuahaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Passes the same shift, doctor, order type and department, so the next step can open an
        // order for the same booking.
        activity.startActivity(YuYue2RealName.createIntent(activity, activity.shiftTable,
                activity.doctorDetail, activity.orderType, activity.deptId));
        // Finished after starting the next step, so going back from it does not return here.
        activity.finish();
    }
}

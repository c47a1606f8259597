package com.talvetor.palmHospital.guahao;

import android.content.DialogInterface;

/**
 * The user declined to complete their info: without it the order cannot be made, so the order
 * screen closes with the dialog.
 */
class CancelCompleteListener implements DialogInterface.OnClickListener {

    final OrderForGuahaoActivity activity;

    CancelCompleteListener(OrderForGuahaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The dialog is dismissed first, so it is not left on a finishing activity.
        activity.finish();
    }
}

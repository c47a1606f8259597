package com.talvetor.palmHospital.guahao;

import android.content.DialogInterface;

/**
 * Leaves the order screen after an error it cannot go on from.
 */
class ExitListener implements DialogInterface.OnClickListener {

    final OrderForGuahaoActivity activity;

    /**
     * The dialog is dismissed before the activity finishes, so it does not outlive the screen it
     * belongs to.
     */
    ExitListener(OrderForGuahaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}

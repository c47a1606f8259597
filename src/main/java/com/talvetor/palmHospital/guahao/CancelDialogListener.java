package com.talvetor.palmHospital.guahao;

import android.content.DialogInterface;

/**
 * Closes the error dialog and leaves the order screen as it is.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {

    final OrderForGuahaoActivity activity;

    CancelDialogListener(OrderForGuahaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The activity is not touched; only the dialog closes.
        dialog.dismiss();
    }
}

/*
 * Dialog button handler that opens BoundActivity with the activity's current phone as an extra,
 * then finishes the edit screen.
 */
package com.talvetor.palmHospital.me.contact;

import android.content.DialogInterface;
import android.content.Intent;

import com.talvetor.palmHospital.me.setting.BoundActivity;

class OpenBoundPhoneListener implements DialogInterface.OnClickListener {
    final UpdateContactSexOrAgeOrPhoneActivity activity;
    OpenBoundPhoneListener(UpdateContactSexOrAgeOrPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity.getApplicationContext(), BoundActivity.class);
        // The key string must match the one the opened screen reads, or the phone arrives as
        // missing.
        intent.putExtra("UpdateContactSexOrAgeOrPhoneActivity.phone", activity.phone);
        activity.startActivity(intent);
        activity.finish();
    }
}

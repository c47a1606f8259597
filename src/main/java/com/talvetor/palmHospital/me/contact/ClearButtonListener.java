package com.talvetor.palmHospital.me.contact;

import android.view.View;

/**
 * Empties the content field of UpdatePersonalInfoActivity when its clear button is tapped.
 */
class ClearButtonListener implements View.OnClickListener {
    final UpdatePersonalInfoActivity activity;

    ClearButtonListener(UpdatePersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Emptying the field makes ContentTextWatcher hide this button again.
        activity.contentEdit.setText("");
    }
}

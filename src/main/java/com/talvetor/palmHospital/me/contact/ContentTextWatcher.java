/*
 * Keeps the delete button of UpdatePersonalInfoActivity in step with its text field. After each
 * edit, the button is shown when the field has text and hidden when it is empty.
 */
package com.talvetor.palmHospital.me.contact;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ContentTextWatcher implements TextWatcher {
    final UpdatePersonalInfoActivity activity;

    ContentTextWatcher(UpdatePersonalInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Only afterTextChanged is needed, so this callback and onTextChanged are left empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The clear button shows only while there is text to clear.
        if (editable.length() > 0) {
            activity.deleteButton.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
            activity.deleteButton.setVisibility(View.GONE);
        }
    }
}

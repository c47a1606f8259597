/*
 * Handles taps in the gender picker for AddContactActivity. Position 0 picks male and 1 picks
 * female. The chosen gender's display name is then written to the sex field before the picker
 * closes.
 */
package com.talvetor.palmHospital.me.contact;

import android.view.View;
import android.widget.AdapterView;

import com.talvetor.palmHospital.view.PickerDialog;
import com.talvetor.server.entity.Gender;

class GenderSelectListener implements AdapterView.OnItemClickListener {
    final AddContactActivity activity;
    private final String items[];
    private final PickerDialog picker;
    GenderSelectListener(AddContactActivity activity, String[] items, PickerDialog picker) {
        this.activity = activity;
        this.items = items;
        this.picker = picker;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row at index items.length, one past the last string, only closes the picker; with
        // two items this is position 2.
        if (position == items.length) {
            picker.close();
        } else {
            switch (position) {
                case 0:
                    activity.gender = Gender.MALE;
                    break;
                case 1:
                    activity.gender = Gender.FEMALE;
                    break;
            }
            // For any position other than 0 or 1 the previous gender is shown again, so gender
            // must not be null at this point.
            activity.sexEdit.setText(activity.gender.getDisplayName(null));
            picker.close();
        }
    }
}

/*
 * Holds the child views of one doctor row, so DoctorListAdapter.getView looks them up only when
 * the row is first inflated.
 */
package com.talvetor.palmHospital.search;

import android.widget.ImageView;
import android.widget.TextView;

class DoctorViewHolder {
    final DoctorListAdapter adapter;
    TextView nameView;
    TextView titleView;
    TextView hospitalView;
    TextView expertView;
    ImageView headView;

    DoctorViewHolder(DoctorListAdapter adapter) {
        this.adapter = adapter;
    }
}

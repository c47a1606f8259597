/*
 * Holds the TextViews of one contact row so ContactListAdapter can rebind a recycled row without
 * searching its view tree again.
 */
package com.talvetor.palmHospital.prescription;

import android.widget.TextView;

final class ContactViewHolder {

    public TextView nameView;
    public TextView phoneView;
    public TextView idView;

    public TextView relationView;

    public TextView sexView;
    public TextView verifyFlagView;
    public TextView verifyView;

    final ContactListAdapter adapter;
    ContactViewHolder(ContactListAdapter listAdapter){
        adapter = listAdapter;
    }
}

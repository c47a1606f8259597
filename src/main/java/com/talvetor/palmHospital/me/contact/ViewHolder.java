package com.talvetor.palmHospital.me.contact;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches one contact row's views; ContactListAdapter keeps it as the row's tag.
 */
final class ViewHolder {

    TextView nameText;
    TextView phoneText;
    TextView idText;
    TextView sexText;
    TextView defaultText;
    TextView ageText;
    TextView clinicText;
    RelativeLayout layout;

    /**
     * Fixed at creation, so a holder always points back to the adapter that made it.
     */
    final ContactListAdapter adapter;

    ViewHolder(ContactListAdapter contactListAdapter) {
        adapter = contactListAdapter;
    }
}

/*
 * List adapter over a fixed string array, used for AddContactActivity's picker rows. The count,
 * item and item text all come straight from the array, and hasButton is passed to BaseListAdapter
 * unchanged.
 */
package com.talvetor.palmHospital.me.contact;

import android.content.Context;

import com.talvetor.common.util.BaseListAdapter;

class StringArrayAdapter extends BaseListAdapter {
    final AddContactActivity activity;
    private String items[];
    public StringArrayAdapter(AddContactActivity activity, Context context, boolean hasButton, String[] items) {
        super(context, hasButton);
        this.activity = activity;
        this.items = items;
    }

    @Override
    protected int getDataCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        // position must be below items.length, or the array access throws.
        return items[position];
    }

    @Override
    protected String getItemText(int position) {
        return items[position];
    }
}

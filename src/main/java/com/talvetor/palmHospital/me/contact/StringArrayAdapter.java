package com.talvetor.palmHospital.me.contact;

import android.content.Context;

import com.talvetor.common.util.BaseListAdapter;

/**
 * Lists the given strings one per row. Both getItem and getItemText index straight into the array.
 */
class StringArrayAdapter extends BaseListAdapter {
    final AddContactActivity activity;
    private String items[];
    public StringArrayAdapter(AddContactActivity addcontactactivity, Context context, boolean flag, String[] strings) {
        super(context, flag);
        activity = addcontactactivity;
        items = strings;
    }

    @Override
    protected int getDataCount() {
        // This count excludes any extra row the base adapter may add.
        return items.length;
    }

    @Override
    public Object getItem(int i) {
        return items[i];
    }

    @Override
    protected String getItemText(int i) {
        return items[i];
    }
}

package com.talvetor.palmHospital.search;

import android.content.Context;

import java.util.List;

/**
 * List adapter over a list of items; subclasses only build the rows. setItems swaps in a new list
 * and redraws, since BaseListActivity replaces its list object on a refresh.
 */
public abstract class BaseListAdapter<E> extends com.talvetor.common.baseclass.BaseListAdapter<E> {

    public BaseListAdapter(Context context, List<E> items) {
        super(context, items);
    }

    /**
     * Keeps the given list itself rather than a copy, then redraws the rows.
     */
    public void setItems(List<E> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}

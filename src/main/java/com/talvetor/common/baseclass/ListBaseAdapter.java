package com.talvetor.common.baseclass;

import android.app.Activity;

import java.util.List;

/**
 * List adapter that also keeps its activity, for rows that read resources or strings through it.
 *
 * @param <T> the row item type
 */
public abstract class ListBaseAdapter<T> extends BaseListAdapter<T> {

    protected Activity activity;

    public ListBaseAdapter(Activity activity, List<T> items) {
        super(activity, items);
        // This is the same object as context, kept typed as an Activity.
        this.activity = activity;
    }
}

package com.talvetor.palmHospital.search;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list of items; subclasses only build the rows. setItems swaps in a new list
 * and redraws, since BaseListActivity replaces its list object on a refresh.
 */
public abstract class BaseListAdapter<E> extends BaseAdapter {
    protected Context context;
    protected List<E> items;

    public BaseListAdapter(Context context, List<E> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<E> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

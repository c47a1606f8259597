package com.talvetor.common.baseclass;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list the caller owns: changes to that list show after notifyDataSetChanged.
 * Subclasses only build the row views in getView.
 *
 * @param <T> the row item type
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows rather than throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // This throws on a null list or an out-of-range position.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id is only stable while the list does not change.
        return position;
    }
}

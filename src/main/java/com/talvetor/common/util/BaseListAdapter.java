package com.talvetor.common.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetor.palm.dongguanrenmin.R;

/**
 * Rows of text for a picker list, one per item, optionally followed by one extra row: a cancel
 * button at position getDataCount(). Subclasses give the item count, the items and their text.
 */
public abstract class BaseListAdapter
		extends com.talvetor.common.baseclass.BaseListAdapter<Object> {

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_BUTTON = 1;

	private final boolean hasButton;

	/**
	 * @param hasButton whether a cancel row follows the items
	 */
	public BaseListAdapter(Context context, boolean hasButton) {
		// No list is held: items stays null, so the counts come from getDataCount and subclasses
		// must override getItem.
		super(context, null);
		this.hasButton = hasButton;
	}

	/**
	 * The number of items, without the cancel row.
	 */
	protected abstract int getDataCount();

	/**
	 * The text shown for the item at position.
	 */
	protected abstract String getItemText(int position);

	@Override
	public int getCount() {
		// With the button row, 5 items give 6 rows, and the button sits at position 5.
		return hasButton ? getDataCount() + 1 : getDataCount();
	}

	@Override
	public int getViewTypeCount() {
		// There are two view types, so a recycled view is only handed back to a row of its own
		// type.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position >= getDataCount() ? TYPE_BUTTON : TYPE_ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == TYPE_BUTTON) {
			if (convertView == null) {
				// The button row is used as inflated; no text is set on it.
				convertView = inflater.inflate(R.layout.picker_list_button,
						parent, false);
			}
			return convertView;
		}
		// The item layout's root must be a TextView, because it is cast as one below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.picker_list_item, parent,
					false);
		}
		((TextView) convertView).setText(getItemText(position));
		return convertView;
	}
}

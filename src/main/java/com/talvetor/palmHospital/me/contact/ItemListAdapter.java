/*
 * Feeds a fixed array of strings to the shared list adapter, which asks it for the row count and
 * each row's text; the hasButton flag goes straight to the base class.
 */
package com.talvetor.palmHospital.me.contact;

import android.content.Context;

import com.talvetor.common.util.BaseListAdapter;

class ItemListAdapter extends BaseListAdapter {
	private String[] items;
	final PerfectPresonalInfoActivity activity;

	public ItemListAdapter(PerfectPresonalInfoActivity activity, Context context, boolean hasButton, String[] items) {
		super(context, hasButton);
		this.activity = activity;
		this.items = items;
	}

	@Override
	public Object getItem(int position) {
		return this.items[position];
	}

	@Override
	protected int getDataCount() {
		return this.items.length;
	}

	@Override
	protected String getItemText(int position) {
		return this.items[position];
	}
}

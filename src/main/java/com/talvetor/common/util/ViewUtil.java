package com.talvetor.common.util;

import android.view.View;

/**
 * 视图状态: visibility and enabled state set from a flag.
 */
public final class ViewUtil {

	private ViewUtil() {
	}

	/**
	 * GONE when gone is true, VISIBLE otherwise.
	 */
	public static void setGone(View view, boolean gone) {
		// GONE also frees the view's space in the layout, unlike INVISIBLE.
		view.setVisibility(gone ? View.GONE : View.VISIBLE);
	}

	/**
	 * Disables the view (it no longer takes clicks) when disabled is true, enables it otherwise.
	 */
	public static void setDisabled(View view, boolean disabled) {
		// The flag is inverted: true disables.
		view.setEnabled(!disabled);
	}
}

/*
 * Shows a message as a short toast, given either as text or as a string resource id; showToast
 * forwards its text to the text form of show.
 */
package com.talvetor.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示: short toasts.
 */
public final class ToastUtil {

	private ToastUtil() {
	}

	public static void show(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The resource id is resolved by makeText, so it must name a string resource.
	 */
	public static void show(Context context, int textRes) {
		Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Same as {@link #show(Context, CharSequence)}.
	 */
	public static void showToast(Context context, CharSequence text) {
		show(context, text);
	}
}

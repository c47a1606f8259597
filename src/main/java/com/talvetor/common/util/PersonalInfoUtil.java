package com.talvetor.common.util;

import android.content.Context;

/**
 * 个人信息更新标记: a mark, kept in the app's preferences, that the user's personal info was changed
 * on the server, so that a screen holding a cached copy knows to load it again.
 */
public final class PersonalInfoUtil {

	/**
	 * Renaming the file or the key loses marks already stored.
	 */
	private static final String PREFERENCES = "personal_info";
	private static final String KEY_UPDATED = "updated";

	private PersonalInfoUtil() {
	}

	public static void setUpdated(Context context, boolean updated) {
		// commit writes before returning, so a read right after, or after a process restart, sees
		// the new value.
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
				.putBoolean(KEY_UPDATED, updated).commit();
	}

	/**
	 * Whether the mark is set; false until setUpdated(context, true).
	 */
	public static boolean isUpdated(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(
				KEY_UPDATED, false);
	}
}

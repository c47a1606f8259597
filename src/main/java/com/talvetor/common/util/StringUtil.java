package com.talvetor.common.util;

/**
 * 字符串工具: empty checks and masking of personal numbers for display.
 */
public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * Whether the text is null or has no characters.
	 */
	public static boolean isEmpty(CharSequence text) {
		// Whitespace-only text counts as not empty.
		return text == null || text.length() == 0;
	}

	/**
	 * An ID card number with all but its first 4 and last 4 characters hidden, e.g.
	 * "110101198506123010" as "1101**********3010". A number of 8 characters or fewer is shown
	 * as it is; null as "".
	 */
	public static String maskCardId(String cardId) {
		return mask(cardId, 4, 4);
	}

	/**
	 * A phone number with its middle hidden, keeping the first 3 and last 4 digits, e.g.
	 * "13800000000" as "138****0000". A number of 7 characters or fewer is shown as it is; null
	 * as "".
	 */
	public static String maskPhone(String phone) {
		return mask(phone, 3, 4);
	}

	private static String mask(String text, int head, int tail) {
		if (text == null) {
			return "";
		}
		// When the kept head and tail cover the whole text, there is nothing left to hide.
		// Otherwise at least one '*' is shown.
		if (text.length() <= head + tail) {
			return text;
		}
		StringBuilder masked = new StringBuilder(text.substring(0, head));
		// One '*' per hidden character keeps the length. 18 characters become 4 + 10 '*' + 4.
		for (int i = head; i < text.length() - tail; i++) {
			masked.append('*');
		}
		return masked.append(text.substring(text.length() - tail)).toString();
	}
}

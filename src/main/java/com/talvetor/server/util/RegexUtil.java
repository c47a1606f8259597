package com.talvetor.server.util;

import java.util.regex.Pattern;

/**
 * 正则校验 of input against a pattern, such as a card number against the pattern in the order
 * form's config.
 */
public final class RegexUtil {

	private RegexUtil() {
	}

	/**
	 * Whether the whole input matches the regular expression; false for null input.
	 */
	public static boolean matches(String input, String regex) {
		// Pattern.matches compiles the regex on each call and needs the whole input to match:
		// "\\d{3}" rejects "1234".
		return input != null && Pattern.matches(regex, input);
	}
}

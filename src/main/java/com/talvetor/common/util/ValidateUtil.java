package com.talvetor.common.util;

import java.text.ParseException;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 输入校验: mobile numbers, e-mail addresses, Chinese names and 18-digit resident ID card numbers.
 */
public final class ValidateUtil {

	/** 11 digits starting with 1 and a second digit of 3 to 9. */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/**
	 * Only the range 4E00 to 9FA5. Characters outside it, such as rarer ones in extension blocks,
	 * fail.
	 */
	private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+$");

	/** Chinese characters, parts of a minority name joined by a middle dot. */
	private static final Pattern CHINESE_NAME = Pattern
			.compile("^[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)*$");

	/**
	 * Accepts a lowercase x. The check below compares after toUpperCase.
	 */
	private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$");

	/** Weights of the first 17 digits in the check digit (GB 11643). */
	private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

	/** The check digit for each weighted sum modulo 11. */
	private static final char[] ID_CHECK_DIGITS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4',
			'3', '2'};

	private ValidateUtil() {
	}

	/**
	 * Whether the text is a mainland mobile number: 11 digits, "1" then 3 to 9.
	 */
	public static boolean isMobile(String text) {
		return text != null && MOBILE.matcher(text).matches();
	}

	/**
	 * Same as {@link #isMobile(String)}: a contact's phone must be a mobile number.
	 */
	public static boolean isPhoneNumber(String text) {
		return isMobile(text);
	}

	public static boolean isEmail(String text) {
		return text != null && EMAIL.matcher(text).matches();
	}

	/**
	 * Whether the text is made of Chinese characters only (at least one).
	 */
	public static boolean isChinese(String text) {
		return text != null && CHINESE.matcher(text).matches();
	}

	/**
	 * Whether the text is a Chinese name: at least two Chinese characters, where a minority name
	 * may join its parts with a middle dot.
	 */
	public static boolean isChineseName(String text) {
		// The length test rejects a one-character name. A dotted name already needs at least three
		// characters.
		return text != null && text.length() >= 2 && CHINESE_NAME.matcher(text).matches();
	}

	/**
	 * Whether the text is an 18-digit resident ID card number: 17 digits and a check digit (0-9
	 * or X) that matches them, with a real birth date not after today.
	 */
	public static boolean isIdCard(String text) {
		if (text == null || !ID_CARD.matcher(text).matches()) {
			return false;
		}
		try {
			// Runs only after the pattern matched, so getBirthday always sees 18 characters. A
			// birthday in the future fails.
			if (IdCardUtil.getBirthday(text).after(new Date())) {
				return false;
			}
		} catch (ParseException e) {
			return false;
		}
		// For "110101198506123010" the weighted sum is 199. 199 % 11 = 1 gives '0', which matches
		// the last character.
		int sum = 0;
		for (int i = 0; i < ID_WEIGHTS.length; i++) {
			// The pattern guarantees that the first 17 characters are digits.
			sum += (text.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		// sum % 11 is always 0 to 10, which indexes the 11 entries.
		return Character.toUpperCase(text.charAt(17)) == ID_CHECK_DIGITS[sum % 11];
	}

	/**
	 * Same as {@link #isIdCard(String)}.
	 */
	public static boolean isValidCardId(String text) {
		return isIdCard(text);
	}
}

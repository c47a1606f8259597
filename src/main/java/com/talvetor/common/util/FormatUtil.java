package com.talvetor.common.util;

/**
 * 列表显示格式: a contact's phone and ID card numbers as shown in lists, with their middle hidden.
 */
public final class FormatUtil {

	private FormatUtil() {
	}

	/**
	 * The phone number as "138****0000"; "" for null.
	 */
	public static String formatPhone(String phone) {
		// A number of 7 characters or fewer comes back unmasked.
		return StringUtil.maskPhone(phone);
	}

	/**
	 * The ID card number as "1101**********3010"; "" for null.
	 */
	public static String formatIdCard(String idCard) {
		// A number of 8 characters or fewer comes back unmasked.
		return StringUtil.maskCardId(idCard);
	}
}

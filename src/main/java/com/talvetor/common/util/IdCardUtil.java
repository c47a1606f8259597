package com.talvetor.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证信息: birthday, sex and age read from an 18-digit resident ID card number, whose digits 7
 * to 14 are the birthday (yyyyMMdd) and whose 17th digit is odd for a man and even for a woman.
 */
public final class IdCardUtil {

	/** Sex codes, as the server uses them: 1 male, 2 female. */
	private static final int SEX_MALE = 1;
	private static final int SEX_FEMALE = 2;

	private IdCardUtil() {
	}

	/**
	 * The birthday in the ID card number.
	 *
	 * @throws ParseException when the number is not 18 characters long or holds no real date
	 */
	static Date getBirthday(String idCard) throws ParseException {
		// Only 18-character numbers carry an eight-digit birthday at this place.
		if (idCard == null || idCard.length() != 18) {
			throw new ParseException("身份证号码应为18位: " + idCard, 0);
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		// Not lenient, so "19850230" fails instead of rolling over into March.
		format.setLenient(false);
		// Characters 7 to 14. "110101198506123010" gives "19850612".
		String birthday = idCard.substring(6, 14);
		Date date = format.parse(birthday);
		// parse stops at the first character it cannot use; a birthday must use all eight.
		if (!birthday.equals(format.format(date))) {
			// The error offset 6 is where the birthday starts in the number.
			throw new ParseException("身份证号码中的出生日期无效: " + birthday, 6);
		}
		return date;
	}

	/**
	 * The sex in the ID card number: 1 male, 2 female, 0 when the number is not 18 characters
	 * long or its 17th character is not a digit.
	 */
	public static int getSex(String idCard) {
		if (idCard == null || idCard.length() != 18 || !Character.isDigit(idCard.charAt(16))) {
			return 0;
		}
		// In "110101198506123010" the 17th character is '1', which is odd, so the result is male
		// (1).
		return (idCard.charAt(16) - '0') % 2 == 1 ? SEX_MALE : SEX_FEMALE;
	}

	/**
	 * The age in whole years today of the person born on the ID card number's birthday.
	 *
	 * @throws ParseException when the number holds no birthday
	 */
	public static int getAge(String idCard) throws ParseException {
		// The birthday is parsed in the default time zone, and Calendar uses the same one, so its
		// fields match the eight digits.
		Calendar birth = Calendar.getInstance();
		birth.setTime(getBirthday(idCard));
		Calendar today = Calendar.getInstance();
		// Born 12 June 1985 and today 1 June 2024: 2024 - 1985 = 39, then 38 after the check
		// below.
		int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		// Not yet had this year's birthday.
		if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
				|| (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
				&& today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return age;
	}
}

/*
 * Static helpers for server and user text. They cover emptiness and comparison checks, null-to-""
 * conversions, and number parsing and rounding that delegate to DoubleUtil and MyDoubleUtil. They
 * also cover MD5 hex signing and date parsing and formatting. No method keeps state apart from the
 * compiled patterns and the hex table, and each date call builds its own SimpleDateFormat, so
 * calls share nothing mutable.
 */
package com.synetec.keepcarhelp.util;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 字符串工具类。
 * Every method is null-safe: null text counts as empty, parsers fall back to 0 and formatters to "".
 * The number helpers follow DoubleUtil / MyDoubleUtil, which they reuse.
 */
public class StringUtil {

	/** 手机号：1 开头、第二位 3-9、共 11 位数字 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/** JPush 别名和标签允许的字符 */
	private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");
	/** 搜索框里去掉的特殊符号（字母、数字、汉字、空格、点和横线保留） */
	private static final String FILTER_CHARS = "[`~!@#$%^&*()+=|{}':;,\\\\\\[\\]<>/?\"！￥…（）—【】‘；：”“’。，、？]";

	/**
	 * Indexed by a 4-bit value, 0 to 15, in md5Hex.
	 */
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	// ---------------------------------------------------------------- 判空、比较

	/**
	 * null, blank text (spaces only), an empty array, collection or map are empty. Any other object
	 * is empty only when its toString() is blank, so numbers, Uris and beans are never empty.
	 */
	public static boolean isEmpty(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof CharSequence) {
			// Text is trimmed before the check, so "  " is empty but " a " is not.
			return obj.toString().trim().length() == 0;
		}
		if (obj instanceof Object[]) {
			return ((Object[]) obj).length == 0;
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		// e.g. Integer 0 prints "0", which is not blank, so it is not empty.
		return obj.toString().trim().length() == 0;
	}

	/**
	 * Exact, case-sensitive comparison that does not throw on null: two nulls are the same, null and
	 * "" are not, and "1" and "1.0" are not (callers normalise with subZeroAndDot first).
	 */
	public static boolean isSame(String value1, String value2) {
		if (value1 == null) {
			return value2 == null;
		}
		return value1.equals(value2);
	}

	/** True when both are non-null and str contains sub. */
	public static boolean isContain(String str, String sub) {
		if (str == null || sub == null) {
			return false;
		}
		return str.contains(sub);
	}

	/** Length between min and max, both included; null is never valid. */
	public static boolean isLegnth(String str, int min, int max) {
		if (str == null) {
			return false;
		}
		int len = str.length();
		return len >= min && len <= max;
	}

	/** 11-digit mainland mobile number; surrounding spaces are ignored. */
	public static boolean IsValidMobileNo(String mobile) {
		if (isEmpty(mobile)) {
			return false;
		}
		// Trims first, so " 13000000000 " passes; "+8613000000000" and a 10-digit "1300000000" do
		// not.
		return MOBILE.matcher(mobile.trim()).matches();
	}

	/** JPush alias/tag rule: letters, digits, Chinese characters and _!@#$&*+=.| only. */
	public static boolean isValidTagAndAlias(String s) {
		if (isEmpty(s)) {
			return false;
		}
		// Unlike the mobile check this one does not trim, and a space is not in the allowed set,
		// so a leading or trailing space makes the value invalid.
		return TAG_ALIAS.matcher(s).matches();
	}

	/**
	 * Local check for a pre-cut (预裁) barcode, the same rule as YCScanUtils.ycBarcodeRule: ten
	 * characters starting with "1", or 27 characters and more. Only such codes are sent to the
	 * server for the pre-cut lookup.
	 */
	public static boolean isMatches(String barCode) {
		if (isEmpty(barCode)) {
			return false;
		}
		// "1234567890" passes and "2234567890" does not. Any code of 27 or more characters passes
		// whatever it starts with, and lengths 11 to 26 never pass.
		return (barCode.length() == 10 && barCode.startsWith("1")) || barCode.length() >= 27;
	}

	// ---------------------------------------------------------------- 空值处理

	/** null gives "", any other text is returned unchanged. */
	public static String parseEmpty(String str) {
		return str == null ? "" : str;
	}

	/** null gives "", anything else its String.valueOf text. */
	public static String ifNull(Object obj) {
		return obj == null ? "" : String.valueOf(obj);
	}

	/** The value under key as text; a null map, a missing key or a null value give "". */
	public static String getMapValue(Map<String, Object> map, String key) {
		if (map == null || key == null) {
			return "";
		}
		Object value = map.get(key);
		return value == null ? "" : value.toString();
	}

	/** Removes every "-" (codes are compared without their dashes); null gives "". */
	public static String replaceLine(String str) {
		return str == null ? "" : str.replace("-", "");
	}

	/**
	 * Removes the special symbols listed in FILTER_CHARS from typed search text. Letters, digits,
	 * Chinese characters, spaces, dots and dashes stay, and the text is not trimmed, so filtering
	 * the result again gives the same text.
	 */
	public static String stringFilter(String str) {
		if (str == null) {
			return "";
		}
		// replaceAll treats FILTER_CHARS as a pattern, so each listed symbol is removed wherever
		// it stands: "a(b)" gives "ab".
		return str.replaceAll(FILTER_CHARS, "");
	}

	/** The last two characters, for the round name badges ("张三丰" gives "三丰"); null gives "". */
	public static String getString2length(String str) {
		if (str == null) {
			return "";
		}
		// Names of one or two characters are returned whole.
		return str.length() > 2 ? str.substring(str.length() - 2) : str;
	}

	/** The text reversed: "abc" gives "cba"; null gives "". */
	public static String flashbackString(String str) {
		if (str == null) {
			return "";
		}
		// StringBuilder.reverse keeps each surrogate pair in its original order, so characters
		// outside the basic plane stay intact.
		return new StringBuilder(str).reverse().toString();
	}

	/** Items joined with "," and no spaces; null items are skipped, a null list gives "". */
	public static String listToString(List<String> list) {
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (String s : list) {
				// Skipping nulls leaves no empty slot: ["a", null, "b"] gives "a,b". Empty strings
				// are kept, so ["a", "", "b"] gives "a,,b".
				if (s == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(s);
			}
		}
		return sb.toString();
	}

	/** Same as listToString. */
	public static String arrayChangeToString(List<String> list) {
		return listToString(list);
	}

	// ---------------------------------------------------------------- 数字

	/** Empty or unparseable text gives 0 (see MyDoubleUtil). */
	public static double parseDouble(String str) {
		// Trimmed here, before MyDoubleUtil sees the text.
		return MyDoubleUtil.parseDouble(str == null ? null : str.trim());
	}

	public static float parseFloat(String str) {
		return MyDoubleUtil.parseFloat(str == null ? null : str.trim());
	}

	/** Whole numbers only: "12" gives 12, while "12.5", "abc" and "" give 0. */
	public static int parseInt(String str) {
		return parseInt(str, 0);
	}

	/** Whole numbers only; anything else gives defaultValue. */
	public static int parseInt(String str, int defaultValue) {
		if (isEmpty(str)) {
			return defaultValue;
		}
		try {
			// Integer.parseInt rejects decimals and values beyond the int range, such as
			// "3000000000", which therefore also give defaultValue.
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/** Trailing zeros and a trailing dot removed: "5.00" gives "5", "1.50" gives "1.5"; null gives "". */
	public static String subZeroAndDot(String s) {
		if (s == null) {
			return "";
		}
		return DoubleUtil.subZeroAndDot(s);
	}

	/** Rounded half-up to two places without trailing zeros: "2.345" gives "2.35"; empty gives "". */
	public static String exactValue(String str) {
		return DoubleUtil.exactValue(str);
	}

	/** Rounded half-up to two places; null or unparseable gives 0. */
	public static double exactDoubleValue(String str) {
		return DoubleUtil.exactDoubleValue(str == null ? null : str.trim());
	}

	/**
	 * The whole-number part as text: "12.0" gives "12", "12.9" gives "12". Empty or unparseable
	 * text gives "0", never "".
	 */
	public static String exactIntValue(String str) {
		if (isEmpty(str)) {
			return "0";
		}
		try {
			// ROUND_DOWN truncates toward zero, so "-12.9" gives "-12"; toPlainString avoids
			// exponent form, so "1e3" gives "1000".
			return new BigDecimal(str.trim()).setScale(0, BigDecimal.ROUND_DOWN).toPlainString();
		} catch (Exception e) {
			return "0";
		}
	}

	/**
	 * A money label: "￥" followed by the amount rounded to two places without trailing zeros.
	 * Empty gives "￥0", so the text after the sign always parses as a number for valid amounts.
	 */
	public static String parseEmptyPrice(String price) {
		if (isEmpty(price)) {
			return "￥0";
		}
		// If exactValue returns empty text, the label still shows "￥0".
		String value = exactValue(price.trim());
		return "￥" + (isEmpty(value) ? "0" : value);
	}

	/** Two decimals, half-up, sign kept: 0.5 gives "0.50", -1.236 gives "-1.24". */
	public static String privatedoublegetTwoDecimal(double d) {
		// NaN and infinities cannot become a BigDecimal, so they are printed as "NaN" or
		// "Infinity".
		if (Double.isNaN(d) || Double.isInfinite(d)) {
			return String.valueOf(d);
		}
		// Double.toString gives the shortest decimal form, so 1.005 is rounded from the text
		// "1.005" to "1.01", not from its binary value.
		return new BigDecimal(Double.toString(d)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	// ---------------------------------------------------------------- 签名

	/**
	 * MD5 of the UTF-8 bytes as 32 lower-case hex digits; the request signature and the password
	 * sent to the server use it. null is taken as "".
	 */
	public static String encrypt(String str) {
		return md5Hex(str == null ? "" : str);
	}

	/**
	 * MD5 again, same form as encrypt; RequestManage signs with encryptMD5(encrypt(text)), that is
	 * the MD5 of the MD5 hex text.
	 */
	public static String encryptMD5(String str) {
		return md5Hex(str == null ? "" : str);
	}

	private static String md5Hex(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			char[] out = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				// Each byte gives two hex digits, high nibble first. The shift and mask turn a
				// negative byte such as 0xF0 into 15 and 0, giving "f0".
				out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX[digest[i] & 0x0f];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			// A standard Java platform must support both MD5 and UTF-8, so these checked cases are
			// turned into unchecked errors.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- 日期

	/**
	 * Server time text "yyyy-MM-dd HH:mm:ss" (a trailing ".0" or a "T" separator is accepted, and
	 * "yyyy-MM-dd HH:mm" or a plain "yyyy-MM-dd" too). null when it does not parse.
	 */
	public static Date parseDate2(String str) {
		if (isEmpty(str)) {
			return null;
		}
		// A "T" between date and time becomes a space, and any fraction after the seconds is cut
		// below, so "yyyy-MM-ddTHH:mm:ss.0" text is parsed as "yyyy-MM-dd HH:mm:ss".
		String s = str.trim().replace('T', ' ');
		if (s.indexOf('.') > 0) {
			s = s.substring(0, s.indexOf('.'));
		}
		String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
		for (String p : patterns) {
			try {
				// Strict parsing rejects out-of-range fields, such as month 13, instead of rolling
				// them over. Patterns are tried longest first. SimpleDateFormat.parse ignores text
				// after a match, so a shorter pattern can still accept a longer string.
				SimpleDateFormat f = new SimpleDateFormat(p, Locale.CHINA);
				f.setLenient(false);
				return f.parse(s);
			} catch (ParseException e) {
				// next pattern
			}
		}
		return null;
	}

	/** Same formats as parseDate2. */
	public static Date parseDateTime(String str) {
		return parseDate2(str);
	}

	/** "yyyy-MM-dd HH:mm"; null gives "". */
	public static String formatDate(Date date) {
		return format(date, "yyyy-MM-dd HH:mm");
	}

	/**
	 * Short form for the message list: "HH:mm" for today, "MM-dd" for an earlier day of this year,
	 * "yyyy-MM-dd" otherwise; null gives "".
	 */
	public static String formatDate2(Date date) {
		if (date == null) {
			return "";
		}
		Calendar now = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// The year is checked before the day of year, because DAY_OF_YEAR alone would also match
		// the same day in another year.
		if (c.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
			if (c.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
				return format(date, "HH:mm");
			}
			return format(date, "MM-dd");
		}
		return format(date, "yyyy-MM-dd");
	}

	/** "MM-dd HH:mm"; null gives "". */
	public static String formatDate3(Date date) {
		return format(date, "MM-dd HH:mm");
	}

	/** "yyyy-MM-dd HH:mm:ss"; null gives "". */
	public static String formatDateTime(Date date) {
		return format(date, "yyyy-MM-dd HH:mm:ss");
	}

	private static String format(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		// A new formatter is built per call, since one SimpleDateFormat shared across threads can
		// give wrong results.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}
}

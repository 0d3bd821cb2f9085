/*
 * Checks StringUtil with plain JUnit, grouped by kind: empty checks, map lookups, comparisons,
 * number parsing and rounding, money text, validation and text filters, MD5 digests and server
 * date formats. Most methods turn null or bad input into a fixed fallback such as "", 0 or null
 * rather than throwing, and the tests pin each fallback down.
 */
package com.synetec.keepcarhelp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** Plain JUnit: StringUtil uses no Android classes. */
public class StringUtilTest {

	@Test
	public void emptyChecksTreatNullAndBlankAsEmpty() {
		assertTrue(StringUtil.isEmpty(null));
		assertTrue(StringUtil.isEmpty(""));
		// Whitespace-only text counts as empty, but text holding anything else, even " 0 ", does
		// not.
		assertTrue(StringUtil.isEmpty("   "));
		assertTrue(StringUtil.isEmpty(new String[0]));
		assertTrue(StringUtil.isEmpty(new ArrayList<String>()));
		assertFalse(StringUtil.isEmpty("a"));
		assertFalse(StringUtil.isEmpty(" 0 "));
		// Numbers are never empty, zero included; only null, blank text and empty arrays or
		// collections are.
		assertFalse(StringUtil.isEmpty(0));
		assertFalse(StringUtil.isEmpty(0.0d));
		assertFalse(StringUtil.isEmpty(new Object()));

		assertEquals("", StringUtil.parseEmpty(null));
		// parseEmpty maps only null to "" and keeps surrounding spaces.
		assertEquals(" x ", StringUtil.parseEmpty(" x "));
		assertEquals("", StringUtil.ifNull(null));
		assertEquals("5", StringUtil.ifNull(5));
		// Only a real null becomes ""; the text "null" passes through unchanged.
		assertEquals("null", StringUtil.ifNull("null"));
	}

	@Test
	public void mapValuesComeBackAsTextOrEmpty() {
		Map<String, Object> map = new HashMap<>();
		map.put("id", 12);
		map.put("name", "张三");
		map.put("none", null);
		assertEquals("12", StringUtil.getMapValue(map, "id"));
		assertEquals("张三", StringUtil.getMapValue(map, "name"));
		// A key mapped to null and a missing key both give "", and so does a null map.
		assertEquals("", StringUtil.getMapValue(map, "none"));
		assertEquals("", StringUtil.getMapValue(map, "missing"));
		assertEquals("", StringUtil.getMapValue(null, "id"));
	}

	@Test
	public void comparisonsAreExactAndNullSafe() {
		assertTrue(StringUtil.isSame("1", "1"));
		assertTrue(StringUtil.isSame(null, null));
		assertFalse(StringUtil.isSame("a", "A"));
		// Comparison is exact text, so "1" and "1.0" differ even though their numbers are equal.
		assertFalse(StringUtil.isSame("1", "1.0"));
		// null equals only null, never "".
		assertFalse(StringUtil.isSame(null, ""));
		assertFalse(StringUtil.isSame("", null));
		assertFalse(StringUtil.isSame("1", " 1"));

		assertTrue(StringUtil.isContain("http://x", "http"));
		// Matching is case-sensitive.
		assertFalse(StringUtil.isContain("HTTP://x", "http"));
		assertFalse(StringUtil.isContain(null, "http"));
		assertFalse(StringUtil.isContain("abc", null));
	}

	@Test
	public void numbersParseWithZeroOrDefaultFallback() {
		assertEquals(12.5, StringUtil.parseDouble("12.5"), 0);
		// Surrounding spaces are trimmed before parsing.
		assertEquals(3, StringUtil.parseDouble(" 3 "), 0);
		assertEquals(0, StringUtil.parseDouble(""), 0);
		assertEquals(0, StringUtil.parseDouble(null), 0);
		assertEquals(0, StringUtil.parseDouble("abc"), 0);
		assertEquals(1.5f, StringUtil.parseFloat("1.5"), 0);
		assertEquals(0f, StringUtil.parseFloat("x"), 0);

		assertEquals(12, StringUtil.parseInt("12"));
		assertEquals(8, StringUtil.parseInt(" 8 "));
		assertEquals(-3, StringUtil.parseInt("-3"));
		// Text with a fraction is not truncated; it fails and gives 0.
		assertEquals(0, StringUtil.parseInt("12.5"));
		assertEquals(0, StringUtil.parseInt("null"));
		assertEquals(0, StringUtil.parseInt(null));
		// The default is used only when parsing fails; "4" still gives 4.
		assertEquals(7, StringUtil.parseInt("abc", 7));
		assertEquals(7, StringUtil.parseInt("", 7));
		assertEquals(4, StringUtil.parseInt("4", 7));

		assertEquals("12", StringUtil.exactIntValue("12.0"));
		// exactIntValue cuts the fraction toward zero: 12.9 gives 12 and -2.5 gives -2.
		assertEquals("12", StringUtil.exactIntValue("12.9"));
		assertEquals("-2", StringUtil.exactIntValue("-2.5"));
		assertEquals("0", StringUtil.exactIntValue(""));
		assertEquals("0", StringUtil.exactIntValue(null));
		assertEquals("0", StringUtil.exactIntValue("abc"));

		// Rounds half up at two places, so 2.345 gives 2.35.
		assertEquals(2.35, StringUtil.exactDoubleValue("2.345"), 1e-9);
		assertEquals(0, StringUtil.exactDoubleValue(null), 0);
		assertEquals(0, StringUtil.exactDoubleValue("abc"), 0);
	}

	@Test
	public void moneyIsRoundedToTwoPlacesWithoutTrailingZeros() {
		// Rounded to two places, prefixed with ￥, trailing zeros and a bare dot dropped: "12.50"
		// gives ￥12.5 and "0.00" gives ￥0.
		assertEquals("￥12.5", StringUtil.parseEmptyPrice("12.50"));
		assertEquals("￥2.35", StringUtil.parseEmptyPrice("2.345"));
		assertEquals("￥100", StringUtil.parseEmptyPrice("100"));
		assertEquals("￥0", StringUtil.parseEmptyPrice(""));
		assertEquals("￥0", StringUtil.parseEmptyPrice(null));
		assertEquals("￥0", StringUtil.parseEmptyPrice("0.00"));

		assertEquals("3.1", StringUtil.exactValue("3.10"));
		// 5.004 rounds to 5.00, which drops to "5".
		assertEquals("5", StringUtil.exactValue("5.004"));
		// Unlike the price format, empty input stays empty here.
		assertEquals("", StringUtil.exactValue(""));

		assertEquals("5", StringUtil.subZeroAndDot("5.00"));
		assertEquals("1.5", StringUtil.subZeroAndDot("1.50"));
		assertEquals("12", StringUtil.subZeroAndDot("12.0"));
		assertEquals("100", StringUtil.subZeroAndDot("100"));
		assertEquals("", StringUtil.subZeroAndDot(null));

		// Always two decimals, zeros kept: 2 gives "2.00" and -1.236 rounds to "-1.24".
		assertEquals("0.50", StringUtil.privatedoublegetTwoDecimal(0.5));
		assertEquals("-1.24", StringUtil.privatedoublegetTwoDecimal(-1.236));
		assertEquals("2.00", StringUtil.privatedoublegetTwoDecimal(2));
	}

	@Test
	public void textChecksAndTransforms() {
		assertTrue(StringUtil.IsValidMobileNo("13812345678"));
		// Surrounding spaces are ignored.
		assertTrue(StringUtil.IsValidMobileNo(" 19912345678 "));
		// An eleven-digit number with 2 as its second digit is rejected, as is a ten-digit one or
		// one holding a letter.
		assertFalse(StringUtil.IsValidMobileNo("12812345678"));
		assertFalse(StringUtil.IsValidMobileNo("1381234567"));
		assertFalse(StringUtil.IsValidMobileNo("1381234567a"));
		assertFalse(StringUtil.IsValidMobileNo(null));

		// Both bounds are inclusive: lengths 6 and 16 pass, 5 and 17 fail.
		assertTrue(StringUtil.isLegnth("123456", 6, 16));
		assertTrue(StringUtil.isLegnth("1234567890123456", 6, 16));
		assertFalse(StringUtil.isLegnth("12345", 6, 16));
		assertFalse(StringUtil.isLegnth("12345678901234567", 6, 16));
		assertFalse(StringUtil.isLegnth(null, 6, 16));

		// Digit strings of ten and of 27 characters pass when they start with 1; a leading 2 or
		// only five digits fail.
		assertTrue(StringUtil.isMatches("1234567890"));
		assertTrue(StringUtil.isMatches("123456789012345678901234567"));
		assertFalse(StringUtil.isMatches("2234567890"));
		assertFalse(StringUtil.isMatches("12345"));
		assertFalse(StringUtil.isMatches(null));

		assertTrue(StringUtil.isValidTagAndAlias("user_12"));
		// A space is not allowed, and empty text fails too.
		assertFalse(StringUtil.isValidTagAndAlias("a b"));
		assertFalse(StringUtil.isValidTagAndAlias(""));

		assertEquals("ab c-d.e", StringUtil.stringFilter("a#b c-d.e"));
		// Punctuation such as #, ！, @ and ？ is removed while letters, digits, Chinese, spaces,
		// hyphens and dots stay.
		assertEquals("汽配AB12", StringUtil.stringFilter("汽配！AB@12？"));
		// Filtering twice gives the same result as filtering once.
		assertEquals(StringUtil.stringFilter("x%y"), StringUtil.stringFilter(StringUtil.stringFilter("x%y")));
		assertEquals("", StringUtil.stringFilter(null));

		assertEquals("ABC123", StringUtil.replaceLine("ABC-12-3"));
		assertEquals("", StringUtil.replaceLine(null));
		// Keeps the last two characters; a two-character name is returned whole.
		assertEquals("三丰", StringUtil.getString2length("张三丰"));
		assertEquals("张三", StringUtil.getString2length("张三"));
		assertEquals("cba", StringUtil.flashbackString("abc"));
		// Null elements are skipped and the rest joined with commas.
		assertEquals("1,2,3", StringUtil.listToString(Arrays.asList("1", null, "2", "3")));
		assertEquals("", StringUtil.listToString(null));
		assertEquals("a,b", StringUtil.arrayChangeToString(new ArrayList<>(Arrays.asList("a", "b"))));
	}

	@Test
	public void encryptGivesLowerCaseMd5Hex() {
		// Digests are lower-case hexadecimal MD5.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", StringUtil.encrypt(""));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", StringUtil.encrypt("abc"));
		// null is hashed as the empty string.
		assertEquals(StringUtil.encrypt(""), StringUtil.encrypt(null));
		assertEquals(StringUtil.encrypt("abc"), StringUtil.encryptMD5("abc"));
	}

	@Test
	public void serverDatesParseAndFormat() {
		Date d = StringUtil.parseDate2("2017-11-06 20:37:02");
		assertEquals("2017-11-06 20:37:02", StringUtil.formatDateTime(d));
		assertEquals("2017-11-06 20:37", StringUtil.formatDate(d));
		assertEquals("11-06 20:37", StringUtil.formatDate3(d));
		assertEquals("2017-11-06", StringUtil.formatDate2(d));
		// A trailing ".0" fraction of a second is accepted and dropped.
		assertEquals("2018-07-20 16:12:14", StringUtil.formatDateTime(StringUtil.parseDate2("2018-07-20 16:12:14.0")));
		// The ISO form with T and no seconds parses, and the seconds format as 00.
		assertEquals("2018-07-20 16:12:00", StringUtil.formatDateTime(StringUtil.parseDateTime("2018-07-20T16:12")));
		assertNull(StringUtil.parseDate2("not a date"));
		assertNull(StringUtil.parseDate2(null));
		assertEquals("", StringUtil.formatDate(null));
		assertEquals("", StringUtil.formatDate2(null));
	}
}

/*
 * Checks the string amount helpers of MyDoubleUtils, and DoubleUtil.mul, under plain JUnit:
 * cutting to two places, keeping a dot under a comma locale, and giving endless quotients to three
 * places.
 */
package com.synetec.keepcarhelp.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Locale;

/** Plain JUnit: MyDoubleUtils uses no Android classes. */
public class MyDoubleUtilsTest {

	@Test
	public void formatDoubleCutsTheAmountAsWrittenToTwoPlaces() {
		assertEquals("0.29", MyDoubleUtils.formatDouble(0.29));
		// 12.349 gives "12.34", not "12.35", so digits past the second place are dropped rather
		// than rounded.
		assertEquals("12.34", MyDoubleUtils.formatDouble(12.349));
	}

	@Test
	public void amountsKeepTheDotOnAPhoneSetToACommaLocale() {
		Locale phone = Locale.getDefault();
		// Locale.GERMANY writes decimals with a comma; the finally block puts the JVM's default
		// back so tests run after this one are unaffected.
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals("3.5", MyDoubleUtils.sub("5", "1.5"));
			assertEquals("4.75", MyDoubleUtils.add(MyDoubleUtils.sub("5", "1.5"), "1.25"));
			// compareD("2.5", "1") must give exactly 1.0 when the first amount is the larger one,
			// hence the tolerance of 0.
			assertEquals(1.0, MyDoubleUtils.compareD("2.5", "1"), 0);
			assertEquals("2.25", DoubleUtil.mul("1.5", "1.5")); // DoubleUtil formats alike
		} finally {
			Locale.setDefault(phone);
		}
	}

	@Test
	public void aQuotientThatDoesNotEndIsGivenToThreePlaces() {
		// 10 / 3 has no end, so both division helpers must give "3.333".
		assertEquals("3.333", MyDoubleUtils.divDouble("10", "3"));
		assertEquals("3.333", MyDoubleUtils.divideDouble("10", "3"));
	}
}

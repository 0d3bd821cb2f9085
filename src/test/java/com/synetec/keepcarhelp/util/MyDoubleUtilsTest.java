package com.synetec.keepcarhelp.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Plain JUnit: MyDoubleUtils uses no Android classes. */
public class MyDoubleUtilsTest {

	@Test
	public void formatDoubleCutsTheAmountAsWrittenToTwoPlaces() {
		assertEquals("0.29", MyDoubleUtils.formatDouble(0.29));
		assertEquals("12.34", MyDoubleUtils.formatDouble(12.349));
	}
}

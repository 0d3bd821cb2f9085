/*
 * Checks MyTimeUtils with plain JUnit: day offsets and month bounds relative to the current clock,
 * then fixed inputs for month arithmetic, days per month, weekday names, comparison, differences
 * and string and date conversions. Relative checks rebuild the expected day with a Calendar and
 * format it through the same dateToString, so only the offset logic is under test. Helpers day()
 * and date() fix the two formats used throughout.
 */
package com.synetec.keepcarhelp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

/** Plain JUnit: MyTimeUtils uses no Android classes. Checks against "today" are relative. */
public class MyTimeUtilsTest {

	private static String day(Calendar c) {
		return MyTimeUtils.dateToString(c.getTime(), "yyyy-MM-dd");
	}

	private static Date date(String s) {
		return MyTimeUtils.stringToDate(s, "yyyy-MM-dd HH:mm");
	}

	@Test
	public void dayOffsetsCountFromToday() {
		Calendar c = Calendar.getInstance();
		assertEquals(day(c), MyTimeUtils.getTime1());
		assertEquals(MyTimeUtils.getTime1(), MyTimeUtils.getTimeChange(0));
		// c is shifted in steps; each step is relative to the previous one.
		c.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(day(c), MyTimeUtils.getTimeChange(1));
		c.add(Calendar.DAY_OF_MONTH, -2);
		// Offsets so far add up to +1 then -2, so c now holds yesterday.
		assertEquals(day(c), MyTimeUtils.getOld1Datas());
		assertEquals(day(c), MyTimeUtils.getTimeChange(-1));
		c.add(Calendar.DAY_OF_MONTH, -1);
		// One more day back gives the day before yesterday.
		assertEquals(day(c), MyTimeUtils.getBeforeYesterday());
		c.add(Calendar.DAY_OF_MONTH, -4);
		// Four more days back gives today minus 6, a seven-day span that counts today.
		assertEquals(day(c), MyTimeUtils.getOld7Dates());
		c.add(Calendar.DAY_OF_MONTH, -23);
		// Twenty-three more gives today minus 29, a thirty-day span that counts today.
		assertEquals(day(c), MyTimeUtils.getOld30Dates());
	}

	@Test
	public void monthBoundaries() {
		String first = MyTimeUtils.getNowMonthFirstDay();
		assertTrue(first.endsWith("-01"));
		assertEquals(MyTimeUtils.getNowMonth(), first.substring(0, 7));
		assertEquals(first, MyTimeUtils.getMonthFirstDay());
		assertEquals(MyTimeUtils.getNowYear() + "-01-01", MyTimeUtils.getNowYearFirstDay());

		// the last day of last month is the day before the first of this month
		Calendar c = Calendar.getInstance();
		// Parsing the last day of last month and adding one day must land on the first of this
		// month, whatever the month's length.
		c.setTime(MyTimeUtils.stringToDate(MyTimeUtils.getLastMonthEndDay(), "yyyy-MM-dd"));
		c.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(first, day(c));
		assertTrue(MyTimeUtils.getLastMonthFirstDay().endsWith("-01"));
		assertEquals(MyTimeUtils.getLastMonth(), MyTimeUtils.getLastMonthFirstDay().substring(0, 7));
		assertEquals(MyTimeUtils.getLastMonth(), MyTimeUtils.getLastMonthEndDay().substring(0, 7));

		// Month steps cross the year boundary in both directions.
		assertEquals("2017-12", MyTimeUtils.getOldMonth(MyTimeUtils.stringToDate("2018-01", "yyyy-MM")));
		assertEquals("2018-01", MyTimeUtils.getNextMonth(MyTimeUtils.stringToDate("2017-12", "yyyy-MM")));
		// A 31st does not spill over: one month on from the end of January stays in February, and
		// one month back from the end of March also gives February.
		assertEquals("2018-02", MyTimeUtils.getNextMonth(MyTimeUtils.stringToDate("2018-01-31", "yyyy-MM-dd")));
		assertEquals("2018-02", MyTimeUtils.getOldMonth(MyTimeUtils.stringToDate("2018-03-31", "yyyy-MM-dd")));
		// A null date gives an empty string rather than an exception.
		assertEquals("", MyTimeUtils.getNextMonth(null));

		// Leap rule: divisible by 4 is leap, except centuries, which are leap only when divisible
		// by 400, so 2000 has 29 days and 1900 has 28.
		assertEquals(29, MyTimeUtils.getDaysByYearMonth(2016, 2));
		assertEquals(28, MyTimeUtils.getDaysByYearMonth(2017, 2));
		assertEquals(29, MyTimeUtils.getDaysByYearMonth(2000, 2));
		assertEquals(28, MyTimeUtils.getDaysByYearMonth(1900, 2));
		assertEquals(31, MyTimeUtils.getDaysByYearMonth(2018, 12));
		assertEquals(30, MyTimeUtils.getDaysByYearMonth(2018, 4));
	}

	@Test
	public void weekStartsOnMondayAndWeekdaysAreNamed() {
		Date monday = MyTimeUtils.stringToDate(MyTimeUtils.getWeekFirstData(), "yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		c.setTime(monday);
		assertEquals(Calendar.MONDAY, c.get(Calendar.DAY_OF_WEEK));
		Date today = MyTimeUtils.stringToDate(MyTimeUtils.getTime1(), "yyyy-MM-dd");
		// Whole days from Monday to today must fall within one week, 0 to 6.
		long days = (today.getTime() - monday.getTime()) / (24L * 60 * 60 * 1000);
		assertTrue(days >= 0 && days <= 6);

		assertEquals("周一", MyTimeUtils.getWeek("2018-01-01"));
		assertEquals("周四", MyTimeUtils.getWeek("2018-01-11"));
		assertEquals("周日", MyTimeUtils.getWeek("2018-01-14"));
		// Unparseable input gives an empty name instead of throwing; getWeekByDateStr does the
		// same for null.
		assertEquals("", MyTimeUtils.getWeek("bad"));
		assertEquals("MONDAY", MyTimeUtils.getWeekByDateStr("2018-01-01"));
		assertEquals("SATURDAY", MyTimeUtils.getWeekByDateStr("2016-10-01"));
		assertEquals("", MyTimeUtils.getWeekByDateStr(null));
	}

	@Test
	public void compareAndDifference() {
		// compare_date is true only when the first date is strictly later; equal dates give false.
		assertTrue(MyTimeUtils.compare_date("2018-03-05", "2018-03-04"));
		assertFalse(MyTimeUtils.compare_date("2018-03-05", "2018-03-05"));
		// The dates are compared as dates, not text: as strings "5" would sort after "1" and give
		// true.
		assertFalse(MyTimeUtils.compare_date("2016-03-5", "2016-03-10"));
		assertTrue(MyTimeUtils.compare_date("2016-12-1", "2016-11-30"));
		// An empty date cannot be parsed and gives false.
		assertFalse(MyTimeUtils.compare_date("", "2016-11-30"));

		// 09:00 to 11:03 the next day is 26 h 3 min, shown as 1 day, 2 h, 3 min.
		assertEquals("1天2小时3分钟", MyTimeUtils.getDatePoor(date("2018-03-06 11:03"), date("2018-03-05 09:00")));
		assertEquals("0天0小时45分钟", MyTimeUtils.getDatePoor(date("2018-03-05 09:45"), date("2018-03-05 09:00")));
		// When the first time is earlier, every part shows zero rather than a negative value.
		assertEquals("0天0小时0分钟", MyTimeUtils.getDatePoor(date("2018-03-05 08:00"), date("2018-03-05 09:00")));
		assertEquals("", MyTimeUtils.getDatePoor(null, date("2018-03-05 09:00")));
	}

	@Test
	public void conversions() {
		// The source may carry seconds or not; both parse, and unparseable text comes back
		// unchanged.
		assertEquals("09:30", MyTimeUtils.stringToString("2018-03-05 09:30:00", "HH:mm"));
		assertEquals("2018-03-05", MyTimeUtils.stringToString("2018-03-05 09:30:00", "yyyy-MM-dd"));
		assertEquals("09:30", MyTimeUtils.stringToString("2018-03-05 09:30", "HH:mm"));
		assertEquals("abc", MyTimeUtils.stringToString("abc", "HH:mm"));
		assertEquals("", MyTimeUtils.stringToString(null, "HH:mm"));

		// "0111" read as MMdd is January 11, formatted back as "01.11".
		assertEquals("01.11", MyTimeUtils.dateToString(MyTimeUtils.stringToDate("0111", "MMdd"), "MM.dd"));
		assertEquals("", MyTimeUtils.dateToString(null, "yyyy-MM-dd"));
		// Empty or unparseable text gives null, and stringToLong turns that case into 0.
		assertNull(MyTimeUtils.stringToDate("", "yyyy-MM-dd"));
		assertNull(MyTimeUtils.stringToDate("abc", "yyyy-MM-dd"));
		assertEquals(0, MyTimeUtils.stringToLong("abc", "yyyy-MM"));
		assertEquals(MyTimeUtils.stringToDate("2018-01", "yyyy-MM").getTime(), MyTimeUtils.stringToLong("2018-01", "yyyy-MM"));
	}
}

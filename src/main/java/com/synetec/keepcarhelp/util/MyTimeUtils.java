/*
 * Converts between dates, text in "yyyy-MM-dd"-style patterns and milliseconds, and derives report
 * days such as yesterday, this week's Monday and the start and end of last month from the current
 * time. All parsing and formatting go through stringToDate and dateToString, which create a new
 * SimpleDateFormat on every call. Relative days are computed with Calendar, so month and year
 * boundaries roll over. Weekday names come from two fixed tables indexed from Sunday.
 */
package com.synetec.keepcarhelp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类。
 * Day strings are "yyyy-MM-dd" and month strings "yyyy-MM", always from the device clock and time
 * zone. Text that does not parse gives null (dates), 0 (millis) or "" (text), never an exception.
 */
public class MyTimeUtils {

	public static final String DAY = "yyyy-MM-dd";
	public static final String MONTH = "yyyy-MM";

	/**
	 * Indexed from 0 for Sunday to 6 for Saturday, matching dayOfWeekIndex.
	 */
	private static final String[] WEEK_CN = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
	private static final String[] WEEK_EN = {"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};

	// ---------------------------------------------------------------- 转换

	/** Parses text with the pattern; null when it is empty or does not match. */
	public static Date stringToDate(String str, String pattern) {
		if (str == null || pattern == null || str.trim().length() == 0) {
			return null;
		}
		try {
			// parse reads from the start of the text and ignores anything left over, so
			// "2018-03-05 09:30" also parses with "yyyy-MM-dd". Parsing is lenient by default, so
			// "2018-13-01" rolls over to 2019-01-01 instead of failing.
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(str.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/** Formats the date with the pattern; a null date gives "". */
	public static String dateToString(Date date, String pattern) {
		if (date == null || pattern == null) {
			return "";
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** Milliseconds of the parsed text; 0 when it does not parse. */
	public static long stringToLong(String str, String pattern) {
		Date d = stringToDate(str, pattern);
		// A failed parse and the epoch instant both give 0, so callers cannot tell them apart.
		return d == null ? 0 : d.getTime();
	}

	/**
	 * Reformats a "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd HH:mm", or "yyyy-MM-dd") text with the given
	 * pattern: ("2018-03-05 09:30:00", "HH:mm") gives "09:30". Text in no such form is returned as
	 * given, null gives "".
	 */
	public static String stringToString(String str, String pattern) {
		if (str == null) {
			return "";
		}
		// The longest pattern is tried first. Because parse ignores leftover text, trying
		// "yyyy-MM-dd" first would match full timestamps and lose the time.
		Date d = stringToDate(str, "yyyy-MM-dd HH:mm:ss");
		if (d == null) {
			d = stringToDate(str, "yyyy-MM-dd HH:mm");
		}
		if (d == null) {
			d = stringToDate(str, DAY);
		}
		// A plain day parses to midnight, so ("2018-03-05", "HH:mm") gives "00:00".
		return d == null ? str : dateToString(d, pattern);
	}

	// ---------------------------------------------------------------- 当前时间

	/** 今天 "yyyy-MM-dd" */
	public static String getTime1() {
		return dateToString(new Date(), DAY);
	}

	/** 现在 "yyyy-MM-dd HH:mm" */
	public static String getTimeHM() {
		return dateToString(new Date(), "yyyy-MM-dd HH:mm");
	}

	/** 现在 "yyyy-MM-dd HH:mm:ss", the time stamp behind the request token. */
	public static String getCurrentTime() {
		return dateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
	}

	/** 今天 "MM月dd日", shown after "截止" */
	public static String getTimeMouthOrDay() {
		return dateToString(new Date(), "MM月dd日");
	}

	/** 本月 "yyyy-MM" */
	public static String getNowMonth() {
		return dateToString(new Date(), MONTH);
	}

	/** 今年 "yyyy" */
	public static String getNowYear() {
		return dateToString(new Date(), "yyyy");
	}

	// ---------------------------------------------------------------- 日期加减

	/** Today plus days (negative goes back), "yyyy-MM-dd": 0 is today, 1 tomorrow. */
	public static String getTimeChange(int days) {
		Calendar c = Calendar.getInstance();
		// Calendar.add rolls across months and years: on 1 March, -1 gives the last day of
		// February.
		c.add(Calendar.DAY_OF_MONTH, days);
		return dateToString(c.getTime(), DAY);
	}

	/** 昨天 */
	public static String getOld1Datas() {
		return getTimeChange(-1);
	}

	/** 前天 */
	public static String getBeforeYesterday() {
		return getTimeChange(-2);
	}

	/** Six days ago, so that up to today the range covers seven days. */
	public static String getOld7Dates() {
		return getTimeChange(-6);
	}

	/** 29 days ago, so that up to today the range covers thirty days. */
	public static String getOld30Dates() {
		return getTimeChange(-29);
	}

	/** First day of this month, "yyyy-MM-dd". */
	public static String getNowMonthFirstDay() {
		Calendar c = Calendar.getInstance();
		// Only the day changes; the time of day is kept but not formatted.
		c.set(Calendar.DAY_OF_MONTH, 1);
		return dateToString(c.getTime(), DAY);
	}

	/** Same as getNowMonthFirstDay. */
	public static String getMonthFirstDay() {
		return getNowMonthFirstDay();
	}

	/** 1 January of this year, "yyyy-MM-dd". */
	public static String getNowYearFirstDay() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_YEAR, 1);
		return dateToString(c.getTime(), DAY);
	}

	/** Monday of this week (weeks start on Monday, so on a Sunday it is six days back). */
	public static String getWeekFirstData() {
		Calendar c = Calendar.getInstance();
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK); // Sunday = 1
		// Converts Calendar's Sunday-first numbering to a Monday-first week: Wednesday (4) goes
		// back 2 days, and Sunday (1) goes back 6.
		int back = dayOfWeek == Calendar.SUNDAY ? 6 : dayOfWeek - Calendar.MONDAY;
		c.add(Calendar.DAY_OF_MONTH, -back);
		return dateToString(c.getTime(), DAY);
	}

	/** Last month, "yyyy-MM". */
	public static String getLastMonth() {
		return getOldMonth(new Date());
	}

	/** First day of last month, "yyyy-MM-dd". */
	public static String getLastMonthFirstDay() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, -1);
		return dateToString(c.getTime(), DAY);
	}

	/** Last day of last month, "yyyy-MM-dd": the day before the first of this month. */
	public static String getLastMonthEndDay() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		// One day back from the first of this month is always the last day of the previous month,
		// whatever its length; in March it gives 28 or 29 February.
		c.add(Calendar.DAY_OF_MONTH, -1);
		return dateToString(c.getTime(), DAY);
	}

	/** The month before date, "yyyy-MM": 2018-01 gives 2017-12; null gives "". */
	public static String getOldMonth(Date date) {
		return addMonth(date, -1);
	}

	/** The month after date, "yyyy-MM": 2017-12 gives 2018-01; null gives "". */
	public static String getNextMonth(Date date) {
		return addMonth(date, 1);
	}

	private static String addMonth(Date date, int months) {
		if (date == null) {
			return "";
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Only the month is formatted, so the day is set to 1 to make the result depend on year
		// and month alone.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, months);
		return dateToString(c.getTime(), MONTH);
	}

	/** Number of days in the month (1-12), leap years counted: (2016, 2) gives 29. */
	public static int getDaysByYearMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		// clear() drops the current time and all fields, so only the year and month set below
		// decide the answer.
		c.clear();
		c.set(Calendar.YEAR, year);
		// Calendar months are 0-based, so month - 1 is set here.
		c.set(Calendar.MONTH, month - 1);
		c.set(Calendar.DAY_OF_MONTH, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	// ---------------------------------------------------------------- 比较、星期

	/**
	 * True when the start day ("yyyy-MM-dd") is later than the end day, which callers reject; equal
	 * days, or text that does not parse, give false.
	 */
	public static boolean compare_date(String start, String end) {
		Date d1 = stringToDate(start, DAY);
		Date d2 = stringToDate(end, DAY);
		if (d1 == null || d2 == null) {
			return false;
		}
		// Both strings parse to midnight, so only whole days are compared.
		return d1.getTime() > d2.getTime();
	}

	/**
	 * Time from start to end as "X天X小时X分钟" (whole minutes, rest dropped); a negative span is
	 * counted as 0.
	 */
	public static String getDatePoor(Date end, Date start) {
		if (end == null || start == null) {
			return "";
		}
		// Worked example: a span of 90,061,000 ms is 1 day, 1 hour, 1 minute and 1 second, and it
		// gives "1天1小时1分钟".
		long diff = Math.max(0, end.getTime() - start.getTime());
		long nd = 24L * 60 * 60 * 1000;
		long nh = 60L * 60 * 1000;
		long nm = 60L * 1000;
		long day = diff / nd;
		long hour = diff % nd / nh;
		long min = diff % nd % nh / nm;
		return day + "天" + hour + "小时" + min + "分钟";
	}

	/** Weekday of a "yyyy-MM-dd" day, "周一" to "周日"; "" when it does not parse. */
	public static String getWeek(String day) {
		int i = dayOfWeekIndex(day);
		return i < 0 ? "" : WEEK_CN[i];
	}

	/** Weekday of a "yyyy-MM-dd" day in English capitals, "SUNDAY" to "SATURDAY"; "" when it does not parse. */
	public static String getWeekByDateStr(String day) {
		int i = dayOfWeekIndex(day);
		return i < 0 ? "" : WEEK_EN[i];
	}

	/** 0 for Sunday to 6 for Saturday, -1 when the text does not parse. */
	private static int dayOfWeekIndex(String day) {
		Date d = stringToDate(day, DAY);
		if (d == null) {
			return -1;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		// DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so subtracting SUNDAY gives the table
		// index 0 to 6.
		return c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}
}

package com.synetec.keepcarhelp.util;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Decimal helpers returning strings rounded half-up to at most two places, without trailing zeros.
 */
public class DoubleUtil {

	/**
	 * 加
	 * 
	 * @param d1
	 * @param d2
	 * @return
	 */
	public static String add(double d1, double d2) {
		// 设置精确度
		BigDecimal b1 = new BigDecimal(Double.toString(d1));
		BigDecimal b2 = new BigDecimal(Double.toString(d2));
		return exactValue(doubleToString(b1.add(b2).doubleValue())); // 返回相加的和的结果
	}

	/**
	 * 减
	 * 
	 * @param d1
	 * @param d2
	 * @return
	 */
	public static String sub(double d1, double d2) {

		BigDecimal b1 = new BigDecimal(Double.toString(d1));
		BigDecimal b2 = new BigDecimal(Double.toString(d2));
		return exactValue(doubleToString(b1.subtract(b2).doubleValue())); // 返回相减的差的结果
	}

	/**
	 * 乘
	 * 
	 * @param v1
	 * @param v2
	 * @return
	 */
	public static String mul(String v1, String v2) {

		// Empty input counts as zero. Text that is not a number makes new BigDecimal throw
		// NumberFormatException.
		if (StringUtil.isEmpty(v1)) {
			v1 = "0.0";
		}
		if (StringUtil.isEmpty(v2)) {
			v2 = "0.0";
		}
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return exactValue(doubleToString(b1.multiply(b2).doubleValue())); // 返回相乘的积的结果
	}

	/**
	 * 减
	 * 
	 * @param d1
	 * @param d2
	 * @return
	 */
	public static String sub(String d1, String d2) {
		if (StringUtil.isEmpty(d1)) {
			d1 = "0.0";
		}
		if (StringUtil.isEmpty(d2)) {
			d2 = "0.0";
		}
		BigDecimal b1 = new BigDecimal(d1);
		BigDecimal b2 = new BigDecimal(d2);
		return exactValue(doubleToString(b1.subtract(b2).doubleValue())); // 返回相减的差的结果
	}

	/**
	 * 除
	 * 
	 * @param d1
	 * @param d2
	 * @return
	 */
	public static String Div(String d1, String d2) {
		// Divisor zero (or empty, which becomes zero) throws ArithmeticException. The quotient is
		// truncated to two places: 10 / 3 gives "3.33", and -10 / 3 gives "-3.33".
		if (StringUtil.isEmpty(d1)) {
			d1 = "0.0";
		}
		if (StringUtil.isEmpty(d2)) {
			d2 = "0.0";
		}
		BigDecimal b1 = new BigDecimal(d1);
		BigDecimal b2 = new BigDecimal(d2);
		// 保留两位小数，多余位数直接舍去
		return exactValue(doubleToString(b1.divide(b2, 2, BigDecimal.ROUND_DOWN)
				.doubleValue())); // 返回相除的商的结果
	}

	/**
	 * 加法
	 * 
	 * @param d1
	 * @param d2
	 * @return
	 */
	public static String add(String d1, String d2) {
		if (StringUtil.isEmpty(d1)) {
			d1 = "0.0";
		}
		if (StringUtil.isEmpty(d2)) {
			d2 = "0.0";
		}
		BigDecimal b1 = new BigDecimal(d1);
		BigDecimal b2 = new BigDecimal(d2);
		return exactValue(doubleToString(b1.add(b2).doubleValue())); // 返回相加的和的结果
	}

	/**
	 * Uses the Locale.US format with no grouping and no limit on fraction digits, so
	 * 1.23456 stays "1.23456" before exactValue rounds it, with a dot BigDecimal can parse
	 * whatever the phone's locale.
	 */
	public static String doubleToString(double d) {
		NumberFormat nf = NumberFormat.getInstance(Locale.US);
		nf.setGroupingUsed(false);
		nf.setMaximumFractionDigits(Integer.MAX_VALUE);
		return nf.format(d);
	}

	/**
	 * 处理double类型的数据
	 * 
	 * @param exactValueStr
	 * @return double
	 */
	public static double exactDoubleValue(String exactValueStr) {
		// Returns 0 for null or unparsable input, otherwise rounds half-up to two places: "2.345"
		// gives 2.35.
		double val = 0.;
		try {
			val = (new BigDecimal(exactValueStr)).setScale(2,
					BigDecimal.ROUND_HALF_UP).doubleValue();
		} catch (Exception e) {

		}
		return val;
	}

	/**
	 * Empty input gives "". If parsing fails, the input is returned as it is, with trailing zeros
	 * still stripped. Example: "3.10" becomes "3.1".
	 */
	public static String exactValue(String exactValueStr) {
		String val = "";
		try {

			if (!StringUtil.isEmpty(exactValueStr)) {
				val = (new BigDecimal(exactValueStr)).setScale(2,
						BigDecimal.ROUND_HALF_UP).toPlainString();
			}
		} catch (Exception e) {
			val = exactValueStr;
		}
		return subZeroAndDot(val);
	}

	/**
	 * 使用java正则表达式去掉多余的.与0
	 * 
	 * @param s
	 * @return
	 */
	public static String subZeroAndDot(String s) {
		// Only strings with a dot past the first character are trimmed, so integers such as "100"
		// keep their zeros: "5.00" becomes "5", "100" stays "100".
		if (s.indexOf(".") > 0) {
			s = s.replaceAll("0+?$", "");// 去掉多余的0
			s = s.replaceAll("[.]$", "");// 如最后一位是.则去掉
		}
		return s;
	}

}

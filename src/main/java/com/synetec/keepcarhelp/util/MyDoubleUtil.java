/*
 * Lenient number parsing for text input: each method returns the parsed value, or 0 when the
 * string is empty or cannot be parsed, instead of throwing.
 */
package com.synetec.keepcarhelp.util;

public class MyDoubleUtil {
    public static double parseDouble(String s) {
        double value = 0.0;
        try {
            if (!StringUtil.isEmpty(s)) {
                value =Double.parseDouble(s);
            }

        } catch (Exception e) {


        }
        return value;
    }

    public static float parseFloat(String s) {
        float value = 0;
        try {
            if (!StringUtil.isEmpty(s)) {
                value = Float.parseFloat(s);
            }

        } catch (Exception e) {


        }
        return value;
    }

    /**
     * Integer.parseInt rejects decimals, so "2.5" gives 0 here, as do "abc" and values beyond the
     * int range.
     */
    public static int parseInt(String s) {
        int value = 0;
        try {
            if (!StringUtil.isEmpty(s)) {
                value = Integer.parseInt(s);
            }

        } catch (Exception e) {


        }
        return value;
    }
}

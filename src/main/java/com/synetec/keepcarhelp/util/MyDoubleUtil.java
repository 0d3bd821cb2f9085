package com.synetec.keepcarhelp.util;

public class MyDoubleUtil {
    /**
     * Empty or unparseable input gives 0 instead of throwing, so "abc" gives 0.0. The float and
     * int versions below follow the same rule.
     */
    public static double parseDouble(String s) {
        double i = 0.0;
        try {
            if (!StringUtil.isEmpty(s)) {
                i =Double.parseDouble(s);
            }

        } catch (Exception e) {


        }
        return i;
    }

    public static float parseFloat(String s) {
        float i = 0;
        try {
            if (!StringUtil.isEmpty(s)) {
                i = Float.parseFloat(s);
            }

        } catch (Exception e) {


        }
        return i;
    }

    public static int parseInt(String s) {
        int i = 0;
        try {
            if (!StringUtil.isEmpty(s)) {
                i = Integer.parseInt(s);
            }

        } catch (Exception e) {


        }
        return i;
    }
}

/*
 * Stand-in for the utdid2 library's StringUtils (pulled in by an SDK): the one helper the app
 * uses, working.
 */
package com.ta.utdid2.android.utils;

public class StringUtils {

    private StringUtils() {
    }

    /** True for null or "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}

/*
 * Turns a name into its initials one character at a time. getPingYin walks the string, skips white
 * space and asks getFirstLetter for each remaining char. getFirstLetter maps Latin letters
 * directly and everything else through its two-byte GB2312 code, looked up against BOUNDS. The
 * result has one character per non-blank input character, so "a b" and "ab" both give "AB".
 */
package com.synetec.keepcarhelp.util;

import java.nio.charset.Charset;

/**
 * 拼音首字母 without a pinyin dictionary: each character is turned into the first letter of its
 * reading. Latin letters give themselves (upper case); Chinese characters of the GB2312 first
 * level, which GB2312 orders by pinyin, give the letter of the code range they fall in; anything
 * else (digits, signs, rarer characters) gives "#". White space is skipped.
 */
public class PinyinUtils {

    /** Lowest GB2312 code of each first letter, and the end of the first level. */
    private static final int[] BOUNDS = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8,
            0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    /** No reading starts with I, U or V. */
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    private static final Charset GB2312 = Charset.forName("GB2312");

    /** The first letters of name, e.g. "张三" gives "ZS"; "#" for a null or blank name. */
    public static String getPingYin(String name) {
        StringBuilder sb = new StringBuilder();
        if (name != null) {
            for (int i = 0; i < name.length(); i++) {
                char c = name.charAt(i);
                // Because spaces are skipped, positions in the result do not line up with
                // positions in name when the name contains any.
                if (!Character.isWhitespace(c)) {
                    sb.append(getFirstLetter(c));
                }
            }
        }
        return sb.length() == 0 ? "#" : sb.toString();
    }

    /** The first letter of one character, 'A' to 'Z', or '#'. */
    public static char getFirstLetter(char c) {
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return Character.toUpperCase(c);
        }
        // Other ASCII characters (digits, punctuation) stop here without being encoded, so they
        // never reach the table.
        if (c < 0x80) {
            return '#';
        }
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        // Only a two-byte encoding is a GB2312 character code; any other length gives '#'.
        if (bytes.length != 2) {
            return '#';
        }
        // The high byte comes first, both taken unsigned: bytes 0xB0 and 0xA1 make 0xB0A1, the
        // value BOUNDS starts at.
        int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
        // LETTERS[i] owns the half-open range [BOUNDS[i], BOUNDS[i+1]). BOUNDS has one entry more
        // than LETTERS, so i+1 never runs past it. A code below BOUNDS[0], or at or above the last
        // bound, matches nothing and gives '#'.
        for (int i = 0; i < LETTERS.length(); i++) {
            if (code >= BOUNDS[i] && code < BOUNDS[i + 1]) {
                return LETTERS.charAt(i);
            }
        }
        return '#';
    }
}

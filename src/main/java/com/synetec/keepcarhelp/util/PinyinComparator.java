/*
 * Sorts PersonBean contacts in tiers. A firstPinYin that is null or not one capital letter always
 * goes after every lettered one. Ties are broken by firstPinYin, then pinYin, then the name's raw
 * GB2312 bytes. Null fields are compared as empty strings, so missing data never throws here.
 */
package com.synetec.keepcarhelp.util;

import com.synetec.keepcarhelp.modle.PersonBean;

import java.nio.charset.Charset;
import java.util.Comparator;

/**
 * Orders contacts by first letter A to Z with the "#" group last, then by the letters of the whole
 * name (PersonBean.pinYin), then by the name in GB2312 order (pinyin order for common
 * characters, e.g. 王 before 吴).
 */
public class PinyinComparator implements Comparator<PersonBean> {

    private static final Charset GB2312 = Charset.forName("GB2312");

    @Override
    public int compare(PersonBean a, PersonBean b) {
        boolean aOther = isOther(a.firstPinYin);
        boolean bOther = isOther(b.firstPinYin);
        // Two entries that are both outside A to Z are not split here. They fall through and
        // compare by their actual firstPinYin text, e.g. "#" against "1".
        if (aOther != bOther) {
            return aOther ? 1 : -1;
        }
        int result = text(a.firstPinYin).compareTo(text(b.firstPinYin));
        if (result == 0) {
            result = text(a.pinYin).compareTo(text(b.pinYin));
        }
        if (result == 0) {
            result = compareGb(text(a.name), text(b.name));
        }
        return result;
    }

    private static int compareGb(String a, String b) {
        byte[] x = a.getBytes(GB2312);
        byte[] y = b.getBytes(GB2312);
        // Bytes are compared unsigned. GB2312 Chinese bytes are 0xA1 and above, which as signed
        // Java bytes are negative and would sort before ASCII.
        for (int i = 0; i < x.length && i < y.length; i++) {
            if (x[i] != y[i]) {
                return (x[i] & 0xFF) - (y[i] & 0xFF);
            }
        }
        // On a shared prefix the shorter byte string comes first. Only fully equal bytes fall back
        // to plain String order.
        return x.length != y.length ? x.length - y.length : a.compareTo(b);
    }

    private static boolean isOther(String firstPinYin) {
        // Only a single upper-case letter counts as lettered, so "a", "AB" and "" all go to the
        // end group.
        return firstPinYin == null || !firstPinYin.matches("[A-Z]");
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}

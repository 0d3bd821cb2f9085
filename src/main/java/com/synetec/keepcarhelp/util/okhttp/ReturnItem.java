/*
 * One keyed response entry, looked up case-insensitively by ReturnValue.
 */
package com.synetec.keepcarhelp.util.okhttp;

public class ReturnItem {
    public String Key;
    public String Mode;
    public Object Value;
}

/*
 * Pairs a dictionary entry's display name with its integer id.
 */
package com.synetec.keepcarhelp.login.bean;

public class Place {
    public String dicname;
    public int dicid;
}

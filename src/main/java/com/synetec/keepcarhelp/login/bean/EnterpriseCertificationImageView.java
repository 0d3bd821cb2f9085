/*
 * Holds one enterprise certification image URL, an integer type and a number string.
 */
package com.synetec.keepcarhelp.login.bean;

public class EnterpriseCertificationImageView {

    public String imgurl;
    public int type;
    public String numberno;
}

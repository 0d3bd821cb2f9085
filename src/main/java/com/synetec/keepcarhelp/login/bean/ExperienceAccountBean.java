/*
 * Holds one experience account's code, password and remark, tagged by an integer type.
 */
package com.synetec.keepcarhelp.login.bean;

public class ExperienceAccountBean {
    public int type; //0: 维修企业的体验账号
    public String code;
    public String pwd;
    public String remark;

}

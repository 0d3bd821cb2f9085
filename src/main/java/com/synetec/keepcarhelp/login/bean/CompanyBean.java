package com.synetec.keepcarhelp.login.bean;

/**
 * A company shown in the join list. ispass drives the certification label.
 */
public class CompanyBean {

    /**
     * Boxed type, so this can be null when the response omits it.
     */
    public Long companyid;//公司id
    public String companyname;//公司名称
    public String createtime;//创建时间
    public int ispass;//是否认证
    public String imgurl;//公司图
}

package com.synetec.keepcarhelp.modle;

/**
 * Per-customer totals: ss is the amount received and ys the amount due, both as strings.
 */
public class Statis_PracticalModle {
    public String customerid;//客户id	string
    public String custname;//客户姓名	string
    /**
     * sex is a string, "0" for male and "1" for female.
     */
    public String sex;//性别	int,0：男，1：女
    public String mobileno;//手机号 string
    public String linkname;//	车主姓名	string

    public String ss;//	实收 string
    public String ys;//	应收	string
    public String tss;// 具体说明

}

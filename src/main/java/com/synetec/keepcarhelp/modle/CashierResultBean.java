/*
 * Holds a checkout result: record id, document number, dates, employee, pay and POS channels, and
 * amount.
 */
package com.synetec.keepcarhelp.modle;

/**
 * $ 结账的结果
 *
 */

public class CashierResultBean {

    public String id;
    public String docno;
    public String dates;
    public String auditdate;
    public String empname;
    public String pay_channel;
    public String amt;
    public String pos_channel;

}

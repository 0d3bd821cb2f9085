/*
 * Pairs a payment channel with a summed money amount, both kept as strings.
 */
package com.synetec.keepcarhelp.modle;

public class CashierBean {
    public String pay_channel;
    public String sum_money;
}

/*
 * A plain Serializable holder whose public String fields carry nine counts and two amounts, all
 * kept as text with no parsing, defaults or checks of its own.
 */
package com.synetec.keepcarhelp_full.first.modle;

import java.io.Serializable;

public class FirstUpdateModle implements Serializable {
    public String reservationCount;//预约单数
    public String repairCount;//维修单数
    public String repairingCount;//正在维修
    public String completeCount;//已完工
    public String settlementCount;//结算单数
    public String quoteCount;//报价
    public String enterCount;//进厂台次
    public String visitCount;//回访台次
    public String factoryCount;//出厂台次
    public String accTlamt;
    public String businessAmt;

}

package com.synetec.keepcarhelp.basis_modle.modle;

import java.io.Serializable;

public class DtSaleReturn implements Serializable {

    /**
     * id : 1
     * customerName : 客户1
     * departmentId : 1
     * customerId : 1
     * deliverId : 1
     * deliverName : 1
     * departmentName : 1
     * dates : 2017-3-10 16:42:10
     * paymentId : 1
     * paymentName : 月结
     * docNo : 201733103
     * priorityid : 2
     * priorityName : 紧急
     * details : 1
     * ticketno : 234234324
     * accid : 20
     * accname : dsf
     * tlamt : 1000.00
     * autAmt : null
     * state : 业务结束
     * decAmt : null
     * returntype : 1
     */

    public int id;
    public String customerName;
    public String departmentId;
    public String customerId;
    public String deliverId;
    public String deliverName;
    public String departmentName;
    public String dates;
    public String paymentId;
    public String paymentName;

    public String docNo;
    public String priorityid;
    public String priorityName;
    public int details;

    public String ticketno;
    public String accid;
    public String accname;
    /**
     * tlamt is text such as "1000.00", so the two decimals survive exactly as sent.
     */
    public String tlamt;
    /**
     * autAmt and decAmt can be null in the sample. A String field can hold that null, which a
     * primitive field could not.
     */
    public String autAmt;
    public String state;
    public String stateName;
    public String decAmt;
    /**
     * returntype is int, so a missing value and a value of 0 look the same.
     */
    public int returntype;
    public String taxtype; //增值开票days3，常规开票days2
    public String taxtypeName;
	public String datesstring;
	public String remarks;
	public String empid;

	public String acccustomerid;//客户报表，供应商报表，查询专用
	public String acccustomerName;//客户报表，供应商报表，查询专用
}

/*
 * Serializable bag of public fields for one record. Ids, amounts and states are all kept as
 * strings, except details and returntype, which are ints. The serialVersionUID is fixed at 1, so
 * streams stay readable after compatible field changes.
 */
package com.synetec.keepcarhelp.warehouse.modle;

import java.io.Serializable;

public class DtPurPurchase implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	public String docNo;
	public String dates;
	public String auditstate;
	public String vendorId;
	public String vendorName;
	public String deliverid;
	public String deliverName;
	public String paymentid;
	public String paymentName;
	public String freighttype;
	public String freighttypename;
	public String sendid;
	public String priorityid;
	public String taxtype;
	public String taxtypename;
	public String totalcost;
	public String totalfreightamt;
	public String remarks;
	public String state;
	public String statename;
	public String tlamt;
	public String empid;
	public String btnname;
	public String detailname;
	/**
	 * Unlike the string fields around them, these are primitives and read 0 when never set.
	 */
	public int details;
	public int returntype;
	public String depreciateamt;
	public String ticketno;


}

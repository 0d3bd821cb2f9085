/*
 * Public-field holder for one line of data. id and prodId are ints that default to 0. Every other
 * value, including price, qty and amt, is a string that must be parsed before any arithmetic.
 */
package com.synetec.keepcarhelp.warehouse.modle;

public class DtSalReturnDetials {

	public int id;
	public int prodId;
	public String prodCode;
	public String prodName;
	public String spec;
	public String price;
	public String qty;
	public String refdocid;
	public String refdocno;
	public String amt;
	public String fitcar;
	public String drowingNo;
	public String prodArea;
	public String featurecodes;
	public String defaultimage;
	public String whid;
	public String storeName;
	public String reason;
	public String state;
	public String reasonname;

}

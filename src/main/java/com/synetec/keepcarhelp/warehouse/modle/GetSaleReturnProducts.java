/*
 * Public-field holder in which prodid is an int and the ids, prices and quantities are strings.
 */
package com.synetec.keepcarhelp.warehouse.modle;

public class GetSaleReturnProducts {

	public String stkid;
	public String whid;
	public String storename;
	public String addressname;
	public String vendorid;
	/**
	 * Has no string fallback, so it reads 0 when never assigned.
	 */
	public int prodid;
	public String refdocno;
	public String refdocid;
	public String returnqty;
	public String fprice;
	public String saleqty;
	public String fqty;
	public String lastsaleprice;
	public String code;
	public String name;
	public String spec;
	public String fitcarname;
	public String featurecodes;
	public String drawingno;
	public String isimage;
	public String defaultimage;
	/**
	 * Starts at -1 instead of 0, so any check on this flag must treat -1 as its initial value.
	 */
	public int isSelect = -1;

}

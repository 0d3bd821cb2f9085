/*
 * Public-field holder in which ids, prices and quantities are all strings, plus one int flag.
 */
package com.synetec.keepcarhelp.warehouse.modle;

public class GetPurchaseReturn {

	public String stkid;
	public String whid;
	public String storeName;
	public String prodarea;
	public String prodid;
	public String prodcode;
	public String refdocno;
	public String refdocid;
	public String refdoctype;
	public String prodname;
	public String spec;
	public String fitcar;
	public String drawingno;
	public String price;
	public String lastpurprice;
	public String qty;
	public String isimage;
	public String returnqty;
	public String defaultimage;
	public String featurecodes;

	/**
	 * Starts at -1 rather than the int default 0, so any code testing this flag must treat -1 as
	 * the untouched state.
	 */
	public int isSelect = -1;

}

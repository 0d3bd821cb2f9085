/*
 * Holds ten public string fields, quantities and dates included, and has no behaviour of its own.
 */
package com.synetec.keepcarhelp.warehouse.modle;

public class MyNewPanBCModle {
	
	public String id;
	public String mid;
	public String prodid;
	public String procode;
	public String whid;
	public String paperqty;
	public String realqty;
	public String startcheckdate;
	public String endcheckdate;
	public String checkstate;

}

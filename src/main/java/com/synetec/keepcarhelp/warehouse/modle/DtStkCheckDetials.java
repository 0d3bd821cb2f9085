/*
 * Public-field holder for one line of data, with most quantities and amounts stored as strings.
 */
package com.synetec.keepcarhelp.warehouse.modle;

public class DtStkCheckDetials {

	public int id;
	public int prodId;
	public String prodName;
	public String spec;
	public String paperqty;
	public String paperamt;
	public String minusamt;
	public String unitname;
	public String prodCode;
	public String drowingNo;
	public String fitcar;
	public String remarks;
	public String realprice;
	public String realamt;
	/**
	 * realqty is an int while paperqty and qty are strings, so comparing them requires parsing the
	 * strings first.
	 */
	public int realqty;
	public String stkid;
	public String storename;
	public String prodarea;
	public String qty;
	public String amt;
	public String dis_paperamt;

}

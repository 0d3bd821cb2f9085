/*
 * Mutable record for one returned material line that stores every value as text, including prices,
 * quantities and weights, so those need parsing before any arithmetic. Two boolean flags hold
 * selection state alongside the data, and the class does not implement Serializable.
 */
package com.synetec.keepcarhelp_technician.workbench_modle.modle;

public class ReturnMaterialModle {

	public String chainid;
    public String rentid;
    public String whid;
    public String whname;
    public String docno;
    public String mid;
    public String dates;
    public String prodname;
    public String spec;
    public String price;
    public String qty;
    public String id;
    public String amt;
    public String empid;
    public String empname;
    public String typename;
    public String remarks;
    public String state;
    /**
     * Starts non-null, so code can read it before it is ever assigned without a null check.
     */
    public String balancetypeid = "";
    public String balancename;
    public String vendorid;
    public String prodid;
    public String stkid;
    public String refid;
    public String refdocno;
    public String repairid;
    public String prodcode;
    public String prodarea;
    public String strprodarea;
	public String returnuseqty;	//退料数量
	public boolean isSelectRepaird = false;	//是否选中
	public boolean isSelect = false;	//是否选中
	/**
	 * Defaults to "0" so it parses as a number before anything is entered, while the similar
	 * returnuseqty, returnqty and tqty have no default and stay null.
	 */
	public String returnQty = "0";	//退料数量
	public String isexigence;	//特急单
	public String drawingno;
	public String fprice;
	public String fqty;	//数量
	public String rqty;		//量
	public String returnqty;		//量
	public String enginename;
	public String tqty;	//退料数量
	public String uqty;	//剩余数量
	public String formerqty;		//之前用量
	public String brandname;
	public String defaultimage;
	public String fitcar;
	public String strfitcar;
	public String totalweight;
	public String singleweight;
	public String defaultqty;
	public String storename;
	public String featurecodes;
	public String unitname;
	public String bonus_userid;
	public String bonus_username;
	public String bonus_price;
	public String drowingno;
}

/*
 * Serializable product record for lists and selection. Most String fields start as "" so reads on
 * a fresh instance give no null. retailprice, stocknum and fqty start at "1", and printNumber at
 * 1. bname, and spec through featurecodes, have no initializer and start null. Each instance gets
 * its own detailMaps.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Produce implements Serializable {
	public String id = "";
	public String defaultimage = "";
	public String name = "";
	public String bname;
	public String code = "";
	/**
	 * These three quantity and price Strings default to "1", not "", so an untouched instance
	 * reads as one unit.
	 */
	public String retailprice = "1";
	public String stocknum = "1";
	public String drawingno = "";
	public String defaultcarname = "";
	public String addressname = "";
	public String fitcarname = "";
	public String productimgs = "";
	public String fqty = "1";
	public String vendorid = "";
	public String isimage = "";
	public String storename = "";

	/**
	 * Boxed Boolean set to false, so unboxing a fresh instance is safe, but assigning null later
	 * would make unboxing throw.
	 */
	public Boolean isSelected = false;//是否默认选中
	public int printNumber=1;
	/**
	 * spec through featurecodes have no initializer, unlike the fields above, and read null until
	 * set.
	 */
	public String spec;//规格
	public String fitcar;
	public String prodname;
	public String prodid;
	public String prodcode;
	public String prodarea;
	public String drowingno;
	public String whidname;
	public String featurecodes;
	/**
	 * cansale and text return to the "" default used above.
	 */
	public String cansale = "";

	public String text = "";

	/**
	 * Created per instance, so entries never leak between products. Serializing a Produce succeeds
	 * only if every stored value is itself serializable.
	 */
	public Map<String, Object> detailMaps = new HashMap<String, Object>();
}

/*
 * Serializable product detail record in which every field is a String, including prices, weight
 * and stock limits.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

import java.io.Serializable;

public class ProduceInfo implements Serializable {
	public String id;
	public String code;
	public String name;
	public String spec;
	public String barcode;
	public String remark;
	public String typeid_;
	public String packnumber;
	public String weight;
	/**
	 * Limits are text, so comparing them as Strings puts "100" before "20". Parse both before
	 * checking a quantity against upperlimit or lowerlimit.
	 */
	public String upperlimit;
	public String lowerlimit;
	public String retailprice;
	public String standardnumber;
	public String batchprice;
	public String wholesaleprice;
	public String xpartsprice;
	public String brandname;
	public String unitname;
	public String defaultimage;
	public String consultprice;
	public String counterclaimprice;
	public String categoryname;
	public String categoryid;
	public String defaultcarname;
	public String drawingno;
	public String addressname;
	public String fitcarname;
	public String typename;
	public String imgurls;
	public String lastpurprice;
	public String transferprice;
	/**
	 * The standbyprice fields match keys such as "standbyprice3" carried in
	 * GetProductPriceName.field.
	 */
	public String standbyprice2;
	public String standbyprice3;
	public String standbyprice1;
	public String featurecodes;
}

/*
 * Public-field holder for one record. details is a string, while checkdetails, tlrealqty and tlqty
 * are ints that default to 0. The remaining totals are strings and need parsing before they can be
 * summed or compared.
 */
package com.synetec.keepcarhelp.warehouse.modle;

public class GetStkChecks {

	public String id;
	public String details;
	public String docNo;
	public String checkstate;
	public String dates;
	public String minusamt;
	public int checkdetails;
	public String state;
	public String dis_realamt;
	public String dis_paperamt;
	public String minusqty;
	public String detailName;
	public String ftypeName;
	public String checkstateName;
	public String tlpaperamt;
	public int tlrealqty;
	public String tlrealamt;
	public int tlqty;
	public String tlpaperqty;
	public String tlamt;
	public String checkerid;
	public String checkername;
	public String datesstring;
	public String storeName;

}

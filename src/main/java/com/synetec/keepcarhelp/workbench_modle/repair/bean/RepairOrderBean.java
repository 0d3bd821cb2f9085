/*
 * Plain string fields for one repair order; the adapter reads platenumber, docno, projectname,
 * bulletimg and cse, where "1" shows the timeout mark.
 */
package com.synetec.keepcarhelp.workbench_modle.repair.bean;

public class RepairOrderBean {
	public String id;
	public String chainid;
	public String rentid;
	public String bulletimg;
	public String serverid;
	public String platenumber;
	public String entrydate;
	public String state;
	public String statename;
	public String docno;
	public String cse;
	public String visit;
	public String bullet;
	public String projectname;
}

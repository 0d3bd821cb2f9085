/*
 * Plain holder of six public String fields; unlike the other holders here, it does not implement
 * Serializable.
 */
package com.synetec.keepcarhelp_storeclerk.workbench_modle.modle;

public class WorkbenchStoreClerkModle {

	public String username;
	public String billtype;
	public String posttypename;
	public String chainname;
	public String ioflag;
	public String tlqty;
}

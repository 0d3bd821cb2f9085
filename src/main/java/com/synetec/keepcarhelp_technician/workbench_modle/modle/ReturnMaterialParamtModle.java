/*
 * Serializable holder of text fields for one material line, mirroring part of the return material
 * record.
 */
package com.synetec.keepcarhelp_technician.workbench_modle.modle;

import java.io.Serializable;

public class ReturnMaterialParamtModle implements Serializable{

	public String id;
	public String whid;
	public String docno;
	public String mid;
	public String qty;
	public String price;
	public String prodid;
	public String refid;
}

/*
 * Warehouse record with every field marked @Expose for Gson, and its boxed Integer fields stay
 * null when absent from the input.
 */
package com.synetec.keepcarhelp_technician.workbench_modle.modle;

import com.google.gson.annotations.Expose;

public class WhidTechModle {

	@Expose
	public Integer id;  //仓库编号
	@Expose
	public String name; //仓库名称
	@Expose
	public Integer chainid;//连锁ID
	@Expose
	public Integer rentid;
	@Expose
	public Integer kind;  //1 物料出库仓  2  物料采购入库仓
	@Expose
	public Integer flag;  //默认标记
}

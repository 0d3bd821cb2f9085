package com.synetec.keepcarhelp.modle;

/**
 * Counters per workbench stage, each kept as a string from the response.
 */
public class WorkbenchNumsModel {
	
	/**待预约**/
	public String reservation;
	/**服务回访**/
	public String servisit;
	/** 服务质检**/
	public String serquality;
	/** 服务报价 **/
	public String serquote;
	/** 服务调度 **/
	public String serdispatching;
	/** 服务结算 **/
	public String sersettlement;
	/** 维修中**/
	public String repairing;
	/** 预检**/
	public String serpreview;
}

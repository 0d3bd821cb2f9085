package com.synetec.keepcarhelp.modle;

import java.io.Serializable;

/**
 * 	 
 * 周期不工作日期
 * A	周期不工作日期
 * Flag：该时间段无效C=删除
 * String	id      周期不工作日期iD
 * String	refid
 * String	starttime -->开始时间
 * String	endtime-->截止时间
 *	 	"id":"3","refid":"1","starttime":"2016-05-08 00:00:00","endtime":"2016-05-08 23:59:59"
 *	
 *
 */

public class ExcludeDateBean implements Serializable{

	
	/**
	 * A non-working period between starttime and endtime, tied to its schedule by refid.
	 */
	public String id;	  //id

	public String refid;//周期工作日期外键

	public String starttime;//开始时间

	public String endtime;//结束时间
	
	
	
}

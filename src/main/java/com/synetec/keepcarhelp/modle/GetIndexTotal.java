package com.synetec.keepcarhelp.modle;

import java.io.Serializable;

/**
 *      getIndexTotal: 预约总数,完成工单总数,+完成月份的总数,+完成年份的总数+开始的总数+开始月份的的总数+开始年份总数
 *
 *
 */

public class GetIndexTotal implements Serializable{
	
	/**
	 * Dashboard totals. Several fields share the same comment, so go by the names.
	 */
	public String s; //未开始.总单量
	public String f; //完成的.总单量
	public String fn; //完成的工单
	public String sn; //提货的单量
	public String sm; //提货的单量
	public String sy; //提货的单量
	public String fm; //完成的单量
	public String fy; //完成的单量

}

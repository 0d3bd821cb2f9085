/*
 * Carries a user's statistics figures as public string fields with no logic. It implements
 * Serializable so it can pass through Java serialization. Every value stays text, so any caller
 * that computes with them must parse the numbers itself.
 */
package com.synetec.keepcarhelp_full.statistics.modle;

import java.io.Serializable;

public class StatisticsUpdateModle implements Serializable{
	
	public String username;
	public String famt;
	public String amt;//总排单
	public String tlamt;//总施工
	public String tlpayamt;//完结
	public String outfqty;//下周
	public String outfamt;//本周
	public String claimCount;//索赔订单
	public String infqty;//工时赔偿订单
	public String infamt;//工时赔偿
	public String fqty;//销售订单
	public String vendorCount;//供应商数量
	public String totalEndAmt;//清算总额
	public String totalEndAmt_30;
	public String totalEndAmt_90;
	public String totalEndAmt_MT90;

}

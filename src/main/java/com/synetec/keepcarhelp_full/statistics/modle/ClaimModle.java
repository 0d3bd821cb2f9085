/*
 * Holds one row of claim figures and a completion rate as public string fields, with no logic or
 * checks.
 */
package com.synetec.keepcarhelp_full.statistics.modle;

public class ClaimModle {
	public String c;
	
	public String cname;
	
	public String wamt;//未处理
	public String tlamt;//处理中
	
	public String camt;//已完结
	public String scale;//完结率
	
}

/*
 * Pairs a receiving unit's id with its name; both start null.
 */
package com.synetec.keepcarhelp.modle;

public class SafeCompanyBean {

	public String id;// 安全配件接收单位ID
	public String name;// 安全配件接收单位名称（name）
}

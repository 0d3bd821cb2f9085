/*
 * Holds service-provider name and phone strings, all null until set.
 */
package com.synetec.keepcarhelp.modle;

/**
 * 服务商管理实体类
 */
public class ServiceManageBean {
	public String servicesname;
	public String servicetel;

    public String servicename;
}

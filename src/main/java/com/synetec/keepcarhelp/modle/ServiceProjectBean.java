package com.synetec.keepcarhelp.modle;

import java.io.Serializable;

//服务项目，工时档口
public class ServiceProjectBean implements Serializable {
	/**
	 * A service item or labour-counter entry, told apart by flagid.
	 */
	public String id;
	public String name;//名称
	public String code;//编码
	public String price;//代售价
	public String remark;//备注
	public String fprice;
	public String isdelete;

	//自定义================
	public String flagid;// 0：服务项目，1：工时档口
}

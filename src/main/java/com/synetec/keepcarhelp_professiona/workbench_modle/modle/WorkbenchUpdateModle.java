package com.synetec.keepcarhelp_professiona.workbench_modle.modle;

/**
 * 工作台最上面的数据
 */
public class WorkbenchUpdateModle {
	/**
	 * Every field, counts included, is a String, so it must be parsed before any arithmetic and
	 * may be null.
	 */
	public String issystem;// 是否是系统用户
	public String userid;// 用户id
	public String username;// 用户名
	public String chainname;// 连锁店名称
	public String receiver;// 派单人真实姓名
	public String posttype;// 部门id
	public String posttypename;// 部门名称
	public String avgnum;// 每日接单量
	public String starnum;// 服务星级
	public String rn;// 签到id

	public String orderCount;// 客户业务浮动框
	public String receiveCount;// 派单回复率
	public String visitCount;// 浏览次数
	public String recordCount;// 今日接待数
	public String noticeCount;// 通知笔数
	public String c; //今日预约
}

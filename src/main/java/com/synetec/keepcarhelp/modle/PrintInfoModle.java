package com.synetec.keepcarhelp.modle;

import java.io.Serializable;

//打印信息实体类（单据的信息）
public class PrintInfoModle implements Serializable {
	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable while compatible
	 * fields are added.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every field starts non-null, mostly as an empty string, so printing never meets a null.
	 */
	public String docno = "";// 单据编号
	public String keName = "";// 客户名称

	// 每次打印前可以设置到了第几箱
	public String qty = "0";// 数量（最后打印的同时更改数据库中qty的本次发货数量，发多少划去多少）

	public String xiangHao = "";// 箱号
	public String chainname = "";// 发货方
	public String customername = "";// 收货方
	public String tel = "";// 收货方联系电话
	public String adress = "";// 收货地址
	public String userName = "";// 业务员

	public String time = "";// 到货日期
	public String mobile = "";// 物流方手机

	public String wuLiuName = "";// 物流方名称
	public String wuLiuPhone = "";// 物流方联系方式

	/**
	 * The box counters default to one box in total and position 0, so a fresh record is a
	 * single-box print not yet started.
	 */
	public String xiangNums = "1";// 总箱数
	public String xiangNowPosition = "0";// 当前箱数

	public String remark = "";// 备注
	public String behalfamt = "";// 代建金额
}

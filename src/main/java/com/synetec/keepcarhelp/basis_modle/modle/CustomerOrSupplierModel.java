/*
 * Serializable record summarising a customer or supplier. Names and contacts are Strings, while
 * identifiers and some counts are ints.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

import java.io.Serializable;

public class CustomerOrSupplierModel implements Serializable {
	/**
	 * Several unrelated classes here declare this same serialVersionUID. The value only needs to
	 * stay stable within this class.
	 */
	private static final long serialVersionUID = -5494222188592813487L;

	public String name; // 客户名称
	public int xpartsid; // 信息编号
	public String mobileno; // 手机号
	/**
	 * returnnums is a String but salenums is an int, so the two counts are read differently.
	 */
	public String returnnums;
	public int salenums;
	public String balanceamt;
	public String linkname; // 联系人
	public String mobie; // 联系方式
	public String custypename; // 客户类型
	public int id; // 客户id
	public int leaguereation;// 是否联盟

}

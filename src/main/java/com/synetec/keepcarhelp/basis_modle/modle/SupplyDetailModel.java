package com.synetec.keepcarhelp.basis_modle.modle;

import java.io.Serializable;

/**
 * Serializable supplier detail record. Ids, area codes and type codes are ints, while names,
 * amounts, addresses and image links are Strings.
 */
public class SupplyDetailModel implements Serializable {
	/**
	 * Same value as in CustomerOrSupplierModel; only stability within this class matters.
	 */
	private static final long serialVersionUID = -5494222188592813487L;
	public String areaname;
	public int areaid; // 地区id
	/**
	 * Balances are Strings and need parsing before any arithmetic.
	 */
	public String balanceamt; // 余额
	public int municipal;
	public String statename;
	public String disname;
	public String address; // 联系地址
	public String pricetype;
	public int pricelevelid;
	public String pricelevel;
	public int transmodeid;
	public String transname;
	public String vbalanceamt;
	/**
	 * leaguereation is a String here but an int in CustomerOrSupplierModel, so the two are not
	 * assignable directly.
	 */
	public String leaguereation;
	public String name; // 供应商名称
	public int type; // 供应商信息
	public String cardfronturl; // 购货单位授权书
	public String customertype;
	public int customertypeid;
	public int custclassid; // 客户类别id
	public String ispass; // pass
	public int linkid; // 联系人
	public String cardbackurl; // 经营许可证图
	public String linkname;
	/**
	 * mobileno and MOBILENO are separate fields because Java names are case-sensitive.
	 */
	public String mobileno;
	public String MOBILENO;
	public String remark;
	public String code; // 供应商编号
	public int xpartsid; // 信息编号
	public String mobie;
	public int paymentid; //支付方式id
	public String payname; //支付方式
	public String proname;
	public String cityname; // 城市名
	public int province; // 省id
	public int countylevel; // 县id
	public int id; // 供应商id

}

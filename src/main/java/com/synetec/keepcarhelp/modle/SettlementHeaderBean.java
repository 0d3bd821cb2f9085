package com.synetec.keepcarhelp.modle;

import java.io.Serializable;

/**
 * 结算单头部信息
 */
public class SettlementHeaderBean implements Serializable {
	/**
	 * Settlement header; all amounts are strings and must be parsed before summing.
	 */
	public String id;
	public String docno;//单号
	public String entrydate;//进厂时间
	public String dates;//制单日期
	public String entrymile;//进厂里程
	public String customerid;//ID
	public String customername;//车主
	public String linkmanid;//ID
	public String linkmanname;//联系人
	public String mobileno;//电话
	public String code;//车型
	public String brand;//品牌
	public String framecode;//车架号
	public String platenumber;//车牌号
	public String productamt;//材料费
	public String maintainamt;//维修费
	public String alreadyamt;//已付金额
	public String accountid;//收款账户ID
	public String accountname;// 收款账户
	public String payment;//支付方式
	public String receivername;//收款人
	public String cashiername;//收银员
	public String remark;//备注
	public String bulletid;//预留字段2
	public String bullet;//预留字段1
	public String bulletimg;//预留字段
	public String state;//车在哪个状态，
	public String custmobile;
	public String cashierdatae;
	public String receiveamt;//	本次接待费用

	/**
	 * flag and serverid are filled on the client, and a flag of "1" marks this as a settlement
	 * document.
	 */
	public String flag;// 收款标识：1为结算单（本地添加）
	public String serverid;// 服务商ID（本地添加）

}

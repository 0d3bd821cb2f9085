package com.synetec.keepcarhelp.modle;

/**
 * 领料单标识专用实体类
 */
public class ProdServiceDetailModle {
	public String id;
	public String chainid;
	public String whid;
	public String repairid;

	public String whname;// 所属仓库名称
	public String prodid;// 商品ID
	public String prodcode;// 商品代码
	public String prodname;// 商品名称
	public String spec;// 规格型号
	public String drowingno;// 图号
	public String unitname;// 单位名称
	public String fitcar;// 所属车型
	public String price;// 售价
	public String prodarea;
	public String qty;// 数量
	public String brandname;// 品牌
	public String rentid;// rentid
	public String mid;

	// 判断是否为同一连锁的库存
	public String supplierrentid;//供货公司
	public String supplierchainid;//供货公司


}

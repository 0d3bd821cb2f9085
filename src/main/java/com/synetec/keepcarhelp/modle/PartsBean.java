package com.synetec.keepcarhelp.modle;

/**
 * One part in the parts list, with stock, pricing and location fields all kept as strings.
 */
public class PartsBean {
	/**
	 * 配件列表返回
	 */
	public String whid;// 仓库id
	public String prodid;// 零件编码ID
	public String prodname;// 零件名称
	public String code;// 编码
	public String spec;// 规格型号
	public String unitname;// 单位
	/**
	 * The trailing underscore keeps this name distinct from other warehouse-name fields; the JSON
	 * key must match it exactly.
	 */
	public String whname_;// 仓库
	public String drawingno;// 图号
	public String categoryid;// 主分类 ID
	public String categoryname;// 主分类名称
	public String xpartsprice;// 配件档口CXRP 报价
	public String name;// 配件品牌名称
	public String prodcode;// 产品编号
	public String defaultimage;// 产品图片路径
	public String stkid;// 库存ID
	/**
	 * fqty and the price fields are strings and must be parsed before use in totals.
	 */
	public String fqty;// 数量
	public String fprice;// 商品建议售价
	public String retailprice;// 零售价
	public String brandname;// 品牌

	// -------------
	public String fitcarname;// 适用车型
	public String typename;// 机油规格
	public String typeid_;// 机油规格
	public String standardnumber;// 机油标号
	public String lowerlimit;// 库存下限
	public String upperlimit;// 库存上限
	public String barcode;// 条码
	public String featurecodes;// 机油粘度

	public String addressname;// 货位
}

package com.synetec.keepcarhelp.basis_modle.modle;

public class GetProductPrice {
	// 产品价格信息
	public String id; // id
	public String name; // 名称
	/**
	 * field holds a price column key such as "standbyprice3", as in the GetProductPriceName
	 * sample.
	 */
	public String field; // 价格字段
	public String chainid; // 公司id
	public String corresname; // 对应名字
	public String rentid;
	public String flag;//状态
	public String orderby;
}

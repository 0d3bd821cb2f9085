/*
 * Pairs a price name with a price value, both held as Strings.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

public class GetProductPriceInfoByProdId {
	// 产品价格信息
	/*
"name": "标准售价",
			"price": "120.0"
			* */
	public String name; // 名称
	public String price; // 对应产品价格

	/**
	 * Stores the name and price exactly as given; a price like "120.0" stays text.
	 */
	public GetProductPriceInfoByProdId(String name, String price) {
		super();
		this.name = name;
		this.price = price;
	}

	/**
	 * No-argument form leaves both fields null.
	 */
	public GetProductPriceInfoByProdId() {
		super();
	}
}

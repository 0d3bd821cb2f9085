/*
 * Pairs a name with a price string. The no-argument constructor leaves both fields null.
 */
package com.synetec.keepcarhelp.warehouse.modle;

public class ProductPriceInfo {
	public String name;
	public String price;

	public ProductPriceInfo() {
	}

	public ProductPriceInfo(String name, String price) {
		this.name = name;
		this.price = price;
	}

}

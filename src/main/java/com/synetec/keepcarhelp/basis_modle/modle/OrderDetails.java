/*
 * One order line: product ids and name, price, images, quantity and link ids.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

public class OrderDetails
{
	public int productQty;
	/**
	 * Price is a String while quantity is an int, so totals need parsing first.
	 */
	public String productId, whid, productName,productPrice;
	public String productImages;
	public int isOutStock;//是否已匹配服务项目
	public String orderDetailId;//单据详情id
	public int enquiryOrderDetailId;//来源单据详情id
}

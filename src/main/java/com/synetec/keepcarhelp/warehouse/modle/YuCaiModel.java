/*
 * Five public strings plus an isSelect flag that starts false.
 */
package com.synetec.keepcarhelp.warehouse.modle;

public class YuCaiModel {

	public String drawingno;
	public String prodmarkcode;
	public String barcode;
	public String qty;
	public String vendorthreecode;
	public boolean isSelect;

}

/*
 * Mutable holder of two strings, rowno and name, read and written through plain getters and
 * setters with no validation or conversion.
 */
package com.synetec.keepcarhelp.warehouse.modle;

public class ChanDiModle {

	private String rowno;
	private String name;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getRowno() {
		return rowno;
	}
	public void setRowno(String rowno) {
		this.rowno = rowno;
	}
	

	
}

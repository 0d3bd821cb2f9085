/*
 * Serializable public-field holder of ten strings, id through paymentnameString. The
 * serialVersionUID is pinned at 1.
 */
package com.synetec.keepcarhelp.warehouse.modle;

import java.io.Serializable;

public class DtVendor implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	public String code;
	public String name;
	public String endamt;
	public String address;
	public String tel;
	public String deliverid;
	public String delivername;
	public String paymentid;
	public String paymentnameString;

}

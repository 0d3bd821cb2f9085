/*
 * Serializable company header with name, logo and telephone.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

import java.io.Serializable;

public class ShopCompanyInfo implements Serializable{
	/**
	 * Fixed value keeps serialized copies readable only while the field layout stays compatible.
	 */
	private static final long serialVersionUID = 5985972251825390795L;
	public String companyname;
    public String micrologo;
    public String telephone;
}

/*
 * Serializable record describing one branch entry: its company id, main flag, type, contact,
 * phone, address and status.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

import java.io.Serializable;

public class LiansuoDetailModel implements Serializable {
	/**
	 * Same serialVersionUID as LiansuoModel; each class only needs its own value kept stable.
	 */
	private static final long serialVersionUID = 3324553340824950340L;
	/*
	"id": "4",
			"xpartscompanyid": "5",
			"ismain": "0",
			"chaintypeid": "1",
			"chainaddress": "",
			"flag": "0"
	*/
	public String id;
	public String xpartscompanyid;
	public String ismain;
	/**
	 * name, contactman, contactmanmobile and chaintel are not in the sample above, so they stay
	 * null unless assigned.
	 */
	public String name;
	public String contactman;
	public String contactmanmobile;
    public String chaintypeid;
	public String chaintel;
	public String chainaddress;
	public String flag;
	
}

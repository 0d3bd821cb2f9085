/*
 * Serializable summary of one branch: its company and key ids, name, contact, type id and name,
 * phone, department and status flag.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

import java.io.Serializable;

public class LiansuoModel implements Serializable {
	/**
	 * Fixed value keeps serialized copies readable only while the field layout stays compatible.
	 */
	private static final long serialVersionUID = 3324553340824950340L;

	public String xpartscompanyid;
	public String chainkeyid;
	public String chainname;
	public String contactman;
	public String contactmanmobile;
	public String  chaintypeid;
	public String  chaintypename;
	public String  chaintel;
	public String  depname;
	public String  flag;
}

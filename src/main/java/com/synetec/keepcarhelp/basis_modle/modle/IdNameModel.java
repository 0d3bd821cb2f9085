/*
 * Serializable pair of an int id and a String name.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

import java.io.Serializable;

public class IdNameModel implements Serializable {
	/**
	 * Shared with OtherLiansuoModel and OtherRoleModel; only stability within this class matters.
	 */
	private static final long serialVersionUID = 1587577331017918749L;

	public int id;
	public String name;
}

/*
 * Serializable role entry with role and owner ids, name and code, plus an int tag.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

import java.io.Serializable;

/**
 * 其他角色列表
 *
 */
public class OtherRoleModel implements Serializable {
	private static final long serialVersionUID = 1587577331017918749L;

	public String roleid, rentid, chainid, rolename,rolecode;
	/**
	 * tag starts at 0 explicitly.
	 */
	public int tag = 0;
}

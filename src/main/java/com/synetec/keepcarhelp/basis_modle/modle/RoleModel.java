/*
 * Serializable role entry whose fields are all Strings, including row number and ids.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

import java.io.Serializable;

/**
 * 角色列表
 *
 */
public class RoleModel implements Serializable {
	/**
	 * Fixed value keeps serialized copies readable only while the field layout stays compatible.
	 */
	private static final long serialVersionUID = -1245191625463422918L;

	//	"rowno":"1","roleid":"34",""rolename":"技师A",chainid":"570084","rolecode":"TECH-01"
	public String rowno, roleid, rolename,chainid, rolecode;
}

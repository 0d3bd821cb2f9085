/*
 * Serializable record for one warehouse entry, holding only public String fields with no
 * behaviour.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

import java.io.Serializable;

/**
 * 仓库
 */
public class CangkuModel implements Serializable {
	/**
	 * The fixed value keeps serialized copies readable only while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = -5494222188592813487L;
	public String id; // id
	public String kind; // 仓库类别
	public String name; // 仓库名称
	public String remark; // 仓库备注
	public String flag;// 状态
	public String chainid; // 公司id
	public String rentid;
	public String kindname;
}

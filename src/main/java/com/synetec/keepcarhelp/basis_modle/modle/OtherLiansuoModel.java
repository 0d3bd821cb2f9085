/*
 * Serializable entry with rent, chain and name Strings and an int tag.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

import java.io.Serializable;

/**
 * 其他联所列表
 *
 */
public class OtherLiansuoModel implements Serializable {
	private static final long serialVersionUID = 1587577331017918749L;

	public String rentid, chainid, name;
	/**
	 * tag starts at 0 explicitly.
	 */
	public int tag = 0;
}

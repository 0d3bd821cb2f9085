/*
 * Serializable record of one named telephone entry, with int ids and String name and number.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

import java.io.Serializable;

public class GetBusinessTelephone implements Serializable {
	public int id; // id
	public String name; // 名称
	public int xpartsid; // 修配厂id
	public String telephone; // 电话
}

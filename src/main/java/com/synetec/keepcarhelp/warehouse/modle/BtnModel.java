/*
 * Pairs a key string with a name string, both public and set by the constructor.
 */
package com.synetec.keepcarhelp.warehouse.modle;

public class BtnModel {

	public String key;
	public String Name;


	public BtnModel(String key, String name) {
		this.key = key;
		// The parameter is lowercase and the field is capitalised, so this assignment needs no
		// "this." prefix.
		Name = name;
	}
}

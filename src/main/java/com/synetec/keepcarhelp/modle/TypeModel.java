/*
 * Pairs an id with a name as plain public strings.
 */
package com.synetec.keepcarhelp.modle;

public class TypeModel {
	public String id;
	public String name;
}

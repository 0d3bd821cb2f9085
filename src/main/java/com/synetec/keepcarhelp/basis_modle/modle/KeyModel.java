/*
 * Pairs two untyped Object values. The only constructor stores both, so callers must cast on read.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

public class KeyModel {
	public Object key, value;
	public KeyModel(Object key,Object value)
	{
		this.key = key;
		this.value = value;
	}
}

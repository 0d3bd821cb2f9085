/*
 * Holds one key and its list of PhotoYuLan2 pictures; Value starts as an empty list, so getValue
 * returns null only after setValue(null).
 */
package com.synetec.keepcarhelp.common.modle;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of PhotoYuLan's Items: its Key and the pictures in Value.
 */
public class PhotoYuLan1 {

	private String Key;
	private List<PhotoYuLan2> Value = new ArrayList<>();

	public String getKey() {
		return Key;
	}

	public void setKey(String Key) {
		this.Key = Key;
	}

	public List<PhotoYuLan2> getValue() {
		return Value;
	}

	public void setValue(List<PhotoYuLan2> Value) {
		this.Value = Value;
	}
}

/*
 * Holds one key and its list of SearchModle2_3 parts; Value starts as an empty list, so a new
 * object never returns null from getValue.
 */
package com.synetec.keepcarhelp.common.modle;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of SearchModle2_1's Items: its Key and the parts found in Value.
 */
public class SearchModle2_2 {

	private String Key;
	private List<SearchModle2_3> Value = new ArrayList<>();

	public String getKey() {
		return Key;
	}

	public void setKey(String Key) {
		this.Key = Key;
	}

	public List<SearchModle2_3> getValue() {
		return Value;
	}

	public void setValue(List<SearchModle2_3> Value) {
		this.Value = Value;
	}
}

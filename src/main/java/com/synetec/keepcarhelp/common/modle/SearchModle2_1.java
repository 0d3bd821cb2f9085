/*
 * Response envelope with a numeric state, a message, a pager kept as a String and a list of
 * SearchModle2_2 items, read and written through plain getters and setters.
 */
package com.synetec.keepcarhelp.common.modle;

import java.util.ArrayList;
import java.util.List;

public class SearchModle2_1 {

	private Integer State;
	private String Message;
	private String Pager;
	/**
	 * Starts as an empty list, so callers can iterate getItems without a null check unless
	 * setItems has stored null.
	 */
	private List<SearchModle2_2> Items = new ArrayList<>();

	public Integer getState() {
		return State;
	}

	public void setState(Integer State) {
		this.State = State;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String Message) {
		this.Message = Message;
	}

	public String getPager() {
		return Pager;
	}

	public void setPager(String Pager) {
		this.Pager = Pager;
	}

	public List<SearchModle2_2> getItems() {
		return Items;
	}

	public void setItems(List<SearchModle2_2> Items) {
		this.Items = Items;
	}

}

/*
 * Response envelope with a numeric state, a message, an untyped pager and a list of PhotoYuLan1
 * items, read and written through plain getters and setters.
 */
package com.synetec.keepcarhelp.common.modle;

import java.util.ArrayList;
import java.util.List;

public class PhotoYuLan {

	private Integer State;
	private String Message;
	private Object Pager;

	/**
	 * Starts as an empty list, so getItems returns a list rather than null until setItems replaces
	 * it, which can also be with null.
	 */
	private List<PhotoYuLan1> Items = new ArrayList<>();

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

	public Object getPager() {
		return Pager;
	}

	public void setPager(Object Pager) {
		this.Pager = Pager;
	}

	public List<PhotoYuLan1> getItems() {
		return Items;
	}

	public void setItems(List<PhotoYuLan1> Items) {
		this.Items = Items;
	}

}

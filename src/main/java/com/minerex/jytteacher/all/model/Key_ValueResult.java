/*
 * Extends BaseResult with a list of Key_Value pairs and an int totalnum, and implements
 * Serializable itself, as Key_Value does.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.BaseResult;

import java.io.Serializable;
import java.util.List;

public class Key_ValueResult extends BaseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private int totalnum;
	private List<Key_Value> list;

	public int getTotalnum() {
		return totalnum;
	}

	public void setTotalnum(int totalnum) {
		this.totalnum = totalnum;
	}

	public List<Key_Value> getList() {
		return list;
	}

	public void setList(List<Key_Value> list) {
		this.list = list;
	}
}

/*
 * Reply whose parent list holds Child elements, plus a totalnum count. totalnum is a separate
 * field and not derived from the list, so the two can differ.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.Child;

import java.util.List;

public class GetParentListResult extends BaseResult{
	private List<Child> parentlist;
	private int totalnum;
	public List<Child> getParentlist() {
		return parentlist;
	}
	public void setParentlist(List<Child> parentlist) {
		this.parentlist = parentlist;
	}
	public int getTotalnum() {
		return totalnum;
	}
	public void setTotalnum(int totalnum) {
		this.totalnum = totalnum;
	}
	

}

/*
 * Extends BaseResult with a list of Child records, the same shape as ChildListResult, read and
 * written through its getter and setter.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.Child;

import java.util.List;

public class GetClassChildListResult extends BaseResult {
	private List<Child> childlist;

	public List<Child> getChildlist() {
		return childlist;
	}

	public void setChildlist(List<Child> childlist) {
		this.childlist = childlist;
	}
}

/*
 * Extends BaseResult with an int totalnum and a list of CreateDate entries, each with a getter and
 * setter; CreateDate comes from this same package.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.BaseResult;

import java.util.List;

public class PhotoByDayResult extends BaseResult {
	private int totalnum;
	private List<CreateDate> createdatelist;

	public int getTotalnum() {
		return totalnum;
	}

	public void setTotalnum(int totalnum) {
		this.totalnum = totalnum;
	}

	public List<CreateDate> getCreatedatelist() {
		return createdatelist;
	}

	public void setCreatedatelist(List<CreateDate> createdatelist) {
		this.createdatelist = createdatelist;
	}
}

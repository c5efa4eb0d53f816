/*
 * Extends BaseResult with an int totalnum and a list of Story records, each with a getter and
 * setter; the list stays null until it is set.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.Story;

import java.util.List;

public class k_StoryListResult extends BaseResult {
	private int totalnum;
	private List<Story> storylist;

	public int getTotalnum() {
		return totalnum;
	}

	public void setTotalnum(int totalnum) {
		this.totalnum = totalnum;
	}

	public List<Story> getStorylist() {
		return storylist;
	}

	public void setStorylist(List<Story> storylist) {
		this.storylist = storylist;
	}
}

/*
 * Result wrapper carrying a list of GuideModel entries, a total count and a date string, on top of
 * whatever BaseResult holds.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.GuideModel;

import java.util.List;

public class j_GuideListResult extends BaseResult {

	private List<GuideModel> guidelist;
	
	/**
	 * Stored apart from the list, so it need not equal guidelist.size(); it stays 0 if never set.
	 */
	private int totalnum;
	
	private String todaydate;

	public List<GuideModel> getGuidelist() {
		return guidelist;
	}

	public void setGuidelist(List<GuideModel> guidelist) {
		this.guidelist = guidelist;
	}

	public int getTotalnum() {
		return totalnum;
	}

	public void setTotalnum(int totalnum) {
		this.totalnum = totalnum;
	}

	public String getTodaydate() {
		return todaydate;
	}

	public void setTodaydate(String todaydate) {
		this.todaydate = todaydate;
	}
}

/*
 * Reply that adds ActMessage entries and a totalnum count to BaseResult. The count is kept
 * separately from the list, so it can differ from the list's size.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.ActMessage;
import com.minerex.jytteacher.common.model.BaseResult;

import java.util.List;

public class h_Act_MessageListResult extends BaseResult {

	private List<ActMessage> actmessagelist;
	private int totalnum;

	public List<ActMessage> getActmessagelist() {
		return actmessagelist;
	}

	public void setActmessagelist(List<ActMessage> actmessagelist) {
		this.actmessagelist = actmessagelist;
	}

	public int getTotalnum() {
		return totalnum;
	}

	public void setTotalnum(int totalnum) {
		this.totalnum = totalnum;
	}

}

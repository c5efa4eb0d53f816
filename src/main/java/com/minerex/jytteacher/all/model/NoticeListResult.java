/*
 * Extends BaseResult with a list of Notice records, an int totalnum and currenttime kept as an
 * unparsed string; totalnum and the list can be read back, while currenttime can only be set.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.Notice;

import java.util.List;

public class NoticeListResult extends BaseResult {
	private int totalnum;
	private String currenttime;
	private List<Notice> noticelist;

	public int getTotalnum() {
		return totalnum;
	}

	public void setTotalnum(int totalnum) {
		this.totalnum = totalnum;
	}

	public void setCurrenttime(String currenttime) {
		this.currenttime = currenttime;
	}

	public List<Notice> getNoticelist() {
		return noticelist;
	}

	public void setNoticelist(List<Notice> noticelist) {
		this.noticelist = noticelist;
	}
}

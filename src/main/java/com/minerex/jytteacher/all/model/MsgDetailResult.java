/*
 * Extends BaseResult with a list of MessageModel records, an int totalnum and two head image URL
 * strings, fromHeadUrl and toHeadUrl; all four are set through setters.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.MessageModel;

import java.util.List;

public class MsgDetailResult extends BaseResult {
	private int totalnum;
	private String fromHeadUrl;
	private String toHeadUrl;
	private List<MessageModel> msglist;

	public void setTotalnum(int totalnum) {
		this.totalnum = totalnum;
	}

	public void setFromHeadUrl(String fromHeadUrl) {
		this.fromHeadUrl = fromHeadUrl;
	}

	public void setToHeadUrl(String toHeadUrl) {
		this.toHeadUrl = toHeadUrl;
	}

	public void setMsglist(List<MessageModel> msglist) {
		this.msglist = msglist;
	}
}

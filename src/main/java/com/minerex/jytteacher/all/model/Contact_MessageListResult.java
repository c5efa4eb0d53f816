/*
 * Extends BaseResult with a list of ContactMessage records and an int totalnum, which is stored on
 * its own and not taken from the list's size.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.ContactMessage;

import java.util.List;

public class Contact_MessageListResult extends BaseResult {
	private int totalnum;
	private List<ContactMessage> messagelist;

	public int getTotalnum() {
		return totalnum;
	}

	public void setTotalnum(int totalnum) {
		this.totalnum = totalnum;
	}

	public List<ContactMessage> getMessagelist() {
		return messagelist;
	}

	public void setMessagelist(List<ContactMessage> messagelist) {
		this.messagelist = messagelist;
	}
}

/*
 * Reply that adds MyMsg entries and a totalnum count to BaseResult. totalnum is set on its own and
 * is not taken from the list's length.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.MyMsg;

import java.util.List;

public class MyMsgListResult extends BaseResult {

	private List<MyMsg> myMsglist;
	private int totalnum;

	public List<MyMsg> getMyMsglist() {
		return myMsglist;
	}

	public void setMyMsglist(List<MyMsg> myMsglist) {
		this.myMsglist = myMsglist;
	}

	public int getTotalnum() {
		return totalnum;
	}

	public void setTotalnum(int totalnum) {
		this.totalnum = totalnum;
	}

}

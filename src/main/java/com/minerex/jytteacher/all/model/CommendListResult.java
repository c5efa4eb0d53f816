/*
 * Reply that adds a list of Commend entries to BaseResult. commendlist stays null until its setter
 * is called.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.Commend;

import java.util.List;

public class CommendListResult extends BaseResult{
	private List<Commend> commendlist;

	public List<Commend> getCommendlist() {
		return commendlist;
	}

	public void setCommendlist(List<Commend> commendlist) {
		this.commendlist = commendlist;
	}

}

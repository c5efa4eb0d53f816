/*
 * Extends BaseResult with an int totalnum and a list of PersonalLetterModel records under
 * linkmsglist, both set through setters.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.PersonalLetterModel;

import java.util.List;

public class MsgListResult extends BaseResult {
	private int totalnum;
	private List<PersonalLetterModel> linkmsglist;

	public void setTotalnum(int totalnum) {
		this.totalnum = totalnum;
	}

	public void setLinkmsglist(List<PersonalLetterModel> linkmsglist) {
		this.linkmsglist = linkmsglist;
	}
}

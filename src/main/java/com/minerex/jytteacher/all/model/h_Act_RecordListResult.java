/*
 * Reply that adds ActRecordShort entries and a totalnum count to BaseResult. totalnum is set
 * independently and is not computed from actrecordlist.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.ActRecordShort;
import com.minerex.jytteacher.common.model.BaseResult;

import java.util.List;

public class h_Act_RecordListResult extends BaseResult{
	private List<ActRecordShort> actrecordlist;
	private int totalnum;

	public List<ActRecordShort> getActrecordlist() {
		return actrecordlist;
	}

	public void setActrecordlist(List<ActRecordShort> actrecordlist) {
		this.actrecordlist = actrecordlist;
	}

	public int getTotalnum() {
		return totalnum;
	}

	public void setTotalnum(int totalnum) {
		this.totalnum = totalnum;
	}

}

/*
 * Activity list reply, made up of ActModel entries and a separate totalnum count. It also
 * implements Serializable with a fixed serialVersionUID of 1, so serialized copies stay readable
 * while the fields stay compatible.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.ActModel;
import com.minerex.jytteacher.common.model.BaseResult;

import java.io.Serializable;
import java.util.List;

public class h_ActListResult extends BaseResult implements Serializable{
	

	private static final long serialVersionUID = 1L;
	private int totalnum;

	public int getTotalnum() {
		return totalnum;
	}

	public void setTotalnum(int totalnum) {
		this.totalnum = totalnum;
	}

	
	private List<ActModel> actlist;

	public List<ActModel> getActlist() {
		return actlist;
	}

	public void setActlist(List<ActModel> actlist) {
		this.actlist = actlist;
	}



}

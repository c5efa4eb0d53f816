/*
 * Reply that adds MyComment entries and a totalnum count to BaseResult. The count is stored
 * independently of the list, so it is not the list's size by construction.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.MyComment;

import java.util.List;

public class MyCommentResult extends BaseResult{
	private List<MyComment> mycommentlist;
	private int totalnum;

	public List<MyComment> getMycommentlist() {
		return mycommentlist;
	}

	public void setMycommentlist(List<MyComment> mycommentlist) {
		this.mycommentlist = mycommentlist;
	}

	public int getTotalnum() {
		return totalnum;
	}

	public void setTotalnum(int totalnum) {
		this.totalnum = totalnum;
	}

}

/*
 * Reply that adds a list of ChildGroupModel groups to BaseResult. The list is null until set.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.BaseResult;

import java.util.List;

public class ChildGroupListResult extends BaseResult {
	private List<ChildGroupModel> groupList;

	public List<ChildGroupModel> getGroupList() {
		return groupList;
	}

	public void setGroupList(List<ChildGroupModel> groupList) {
		this.groupList = groupList;
	}

}

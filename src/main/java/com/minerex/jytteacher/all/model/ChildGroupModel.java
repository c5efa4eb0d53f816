/*
 * Groups a list of ChildModel under a group name, with an int selected value for the group; each
 * field has a getter and setter.
 */
package com.minerex.jytteacher.all.model;

import java.util.List;

public class ChildGroupModel {
	private String groupName;
	private int selected;
	private List<ChildModel> childList;

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public List<ChildModel> getChildList() {
		return childList;
	}

	public void setChildList(List<ChildModel> childList) {
		this.childList = childList;
	}
}

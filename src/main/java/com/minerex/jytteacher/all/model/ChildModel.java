/*
 * Holds one child's id, name, picture string, group name and an int selected value, each written
 * through its own setter.
 */
package com.minerex.jytteacher.all.model;

public class ChildModel {
	private int childID;
	private String childName;
	private String childPic;
	private String groupName;
	/**
	 * An int rather than a boolean, like the same field in ChildGroupModel.
	 */
	private int selected;

	public int getChildID() {
		return childID;
	}

	public void setChildID(int childID) {
		this.childID = childID;
	}

	public String getChildName() {
		return childName;
	}

	public void setChildName(String childName) {
		this.childName = childName;
	}

	public void setChildPic(String childPic) {
		this.childPic = childPic;
	}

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
}

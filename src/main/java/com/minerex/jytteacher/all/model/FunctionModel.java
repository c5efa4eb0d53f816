/*
 * Pairs an icon resource id with a class, both fixed in the constructor; MainActivity builds its
 * menu from these.
 */
package com.minerex.jytteacher.all.model;

public class FunctionModel {
	private int icon;
	private Class<?> actname;

	public FunctionModel(int icon, Class<?> actname) {
		this.icon = icon;
		this.actname = actname;
	}

	public int getIcon() {
		return icon;
	}

	public Class<?> getActname() {
		return actname;
	}
}

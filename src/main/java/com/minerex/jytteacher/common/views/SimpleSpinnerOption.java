package com.minerex.jytteacher.common.views;

/**
 * One choice of a MultiSpinner: the name shown and the value it stands for.
 */
public class SimpleSpinnerOption {

	private String name;
	private Object value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	// 列表里显示名字
	@Override
	public String toString() {
		return name;
	}
}

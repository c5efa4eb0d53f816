/*
 * Holds one pie slice: a label, an int value and a color kept as a String, each read and written
 * through its accessors.
 */
package com.minerex.jytteacher.common.model;

public class Pie {
	private String name;
	private int value;
	private String color;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}

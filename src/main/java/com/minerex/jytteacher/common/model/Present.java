/*
 * Holds one present by id, name, picture link and description, each read and written through plain
 * accessors with no checks.
 */
package com.minerex.jytteacher.common.model;

public class Present {
	private int presentid;
	private String name;
	private String pic;
	private String description;

	public int getPresentid() {
		return presentid;
	}

	public void setPresentid(int presentid) {
		this.presentid = presentid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}

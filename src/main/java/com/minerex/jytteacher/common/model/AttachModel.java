/*
 * Describes one attachment by name, file link and an int type code; the name has a getter but no
 * setter.
 */
package com.minerex.jytteacher.common.model;

public class AttachModel {
	private String attachname;
	private String fileurl;
	private int type;

	public String getAttachname() {
		return attachname;
	}

	public String getFileurl() {
		return fileurl;
	}

	public void setFileurl(String fileurl) {
		this.fileurl = fileurl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}

/*
 * Wraps one local photo's absolute path in a Serializable object with a fixed serialVersionUID.
 */
package com.minerex.localphoto.bean;

import java.io.Serializable;

public class PhotoInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String path_absolute;

	public String getPath_absolute() {
		return path_absolute;
	}

	public void setPath_absolute(String path_absolute) {
		this.path_absolute = path_absolute;
	}
}

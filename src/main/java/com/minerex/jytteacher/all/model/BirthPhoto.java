/*
 * Serializable holder for a title, a picture URL and an audio URL, each with a getter and setter.
 */
package com.minerex.jytteacher.all.model;

import java.io.Serializable;

public class BirthPhoto implements Serializable {
	/**
	 * Kept fixed so stored forms stay readable while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private String title;
	private String picurl;
	private String audiourl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getAudiourl() {
		return audiourl;
	}

	public void setAudiourl(String audiourl) {
		this.audiourl = audiourl;
	}
}

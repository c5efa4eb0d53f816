/*
 * Extends BaseResult with an int totalnum and a list of Photo records, each with a getter and
 * setter; the list stays null until it is set.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.Photo;

import java.util.List;

public class PhotoResult extends BaseResult {
	private int totalnum;
	private List<Photo> photolist;

	public int getTotalnum() {
		return totalnum;
	}

	public void setTotalnum(int totalnum) {
		this.totalnum = totalnum;
	}

	public List<Photo> getPhotolist() {
		return photolist;
	}

	public void setPhotolist(List<Photo> photolist) {
		this.photolist = photolist;
	}
}

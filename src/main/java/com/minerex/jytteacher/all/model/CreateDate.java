/*
 * Photos grouped under one creation date, given as a string, on top of BaseResult. photonum is
 * stored separately and not computed from photolist, so it need not equal the list size.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.Photo;

import java.util.List;

public class CreateDate extends BaseResult {

	private String createdate;
	private int photonum;

	private List<Photo> photolist;

	public List<Photo> getPhotolist() {
		return photolist;
	}

	public void setPhotolist(List<Photo> photolist) {
		this.photolist = photolist;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public int getPhotonum() {
		return photonum;
	}

	public void setPhotonum(int photonum) {
		this.photonum = photonum;
	}

}

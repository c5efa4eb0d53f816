/*
 * Adds a total count and a list of video entries to BaseResult; totalNum is set on its own and
 * need not equal the list's size.
 */
package com.minerex.jytteacher.common.model;

import java.util.List;

public class GongYu_VideoListResult extends BaseResult {
	private int totalNum;
	private List<GongYu_VideoModel> photoList;

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public List<GongYu_VideoModel> getPhotoList() {
		return photoList;
	}

	public void setPhotoList(List<GongYu_VideoModel> photoList) {
		this.photoList = photoList;
	}
}

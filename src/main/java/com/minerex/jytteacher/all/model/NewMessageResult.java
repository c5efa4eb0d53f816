/*
 * Three new-item counters on top of BaseResult, for personal letters, photos and notices. Each is
 * an int that reads 0 until its setter is called.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.BaseResult;

public class NewMessageResult extends BaseResult{
	private int personalletter;
	private int photos;
	
	public int getPersonalletter() {
		return personalletter;
	}
	public void setPersonalletter(int personalletter) {
		this.personalletter = personalletter;
	}
	public int getPhotos() {
		return photos;
	}
	public void setPhotos(int photos) {
		this.photos = photos;
	}
	public int getNotice() {
		return notice;
	}
	public void setNotice(int notice) {
		this.notice = notice;
	}
	private int notice;

}

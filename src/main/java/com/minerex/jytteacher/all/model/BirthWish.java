/*
 * One birthday wish. It holds the sender's name and user type, the wish text, an audio play
 * address and a picture address. wishName starts as "", while the other strings start as null.
 * haspic is stored on its own and is not derived from picurl, so it can disagree with picurl when
 * the two are set separately.
 */
package com.minerex.jytteacher.all.model;

public class BirthWish {

	private String wishName="";
	private String wishcontent;
	private String audiourl;//播放地址
	private String picurl;
	private String username;
	private boolean haspic;//是否有图片
	
	public boolean isHaspic() {
		return haspic;
	}

	public void setHaspic(boolean haspic) {
		this.haspic = haspic;
	}

	public int getUsertype() {
		return usertype;
	}

	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * No default, so it is 0 until set.
	 */
	private int usertype;

	public String getWishName() {
		return wishName;
	}

	public void setWishName(String wishName) {
		this.wishName = wishName;
	}

	public String getWishcontent() {
		return wishcontent;
	}

	public void setWishcontent(String wishcontent) {
		this.wishcontent = wishcontent;
	}

	public String getAudiourl() {
		return audiourl;
	}

	public void setAudiourl(String audiourl) {
		this.audiourl = audiourl;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

}

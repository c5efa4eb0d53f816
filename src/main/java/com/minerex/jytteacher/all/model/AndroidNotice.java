/*
 * Holds a user id and a previous-time string, each with a getter and setter.
 */
package com.minerex.jytteacher.all.model;

public class AndroidNotice {
	private int userid;
	private String pretime;

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getPretime() {
		return pretime;
	}

	public void setPretime(String pretime) {
		this.pretime = pretime;
	}
}

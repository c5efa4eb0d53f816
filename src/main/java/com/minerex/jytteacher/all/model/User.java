/*
 * Serializable login record with a numeric ID, a login name, the password as given, its MD5 form
 * and the remeber flag, each with a getter and setter. Because it is Serializable, the whole
 * record can be stored or passed in a Bundle.
 */
package com.minerex.jytteacher.all.model;

import java.io.Serializable;

public class User implements Serializable {
	private static final long serialVersionUID = 1L;
	private int ID;
	private String loginName;
	private String pwd;
	private String pwdMD5;
	private boolean remeber;

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getPwdMD5() {
		return pwdMD5;
	}

	public void setPwdMD5(String pwdMD5) {
		this.pwdMD5 = pwdMD5;
	}

	public boolean isRemeber() {
		return remeber;
	}

	public void setRemeber(boolean remeber) {
		this.remeber = remeber;
	}
}

/*
 * Registration reply carrying three int results for the login name, class code and child name.
 * They are package-private and read 0 until set; the meaning of the other values is not defined
 * here.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.BaseResult;

public class TeacherRegisterResult extends BaseResult{
	
	public int getValidloginname() {
		return validloginname;
	}
	public void setValidloginname(int validloginname) {
		this.validloginname = validloginname;
	}
	public int getValidclasscode() {
		return validclasscode;
	}
	public void setValidclasscode(int validclasscode) {
		this.validclasscode = validclasscode;
	}
	public int getValidchildname() {
		return validchildname;
	}
	public void setValidchildname(int validchildname) {
		this.validchildname = validchildname;
	}
	int validloginname;
	int validclasscode;
	int validchildname;


}

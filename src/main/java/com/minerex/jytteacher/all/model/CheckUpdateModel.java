/*
 * Upgrade information, which unlike the reply classes does not extend BaseResult and so carries
 * its own resultcode. isinstall is kept as a String, not a boolean. Four fields are
 * package-private and only description is private, so code in the same package can read them
 * without getters.
 */
package com.minerex.jytteacher.all.model;

//升级信息类
public class CheckUpdateModel  {

	public String getNewversion() {
		return newversion;
	}

	public void setNewversion(String newversion) {
		this.newversion = newversion;
	}

	public String getIsinstall() {
		return isinstall;
	}

	public void setIsinstall(String isinstall) {
		this.isinstall = isinstall;
	}

	public String getDownloadaddr() {
		return downloadaddr;
	}

	public void setDownloadaddr(String downloadaddr) {
		this.downloadaddr = downloadaddr;
	}

	public int getResultcode() {
		return resultcode;
	}

	public void setResultcode(int resultcode) {
		this.resultcode = resultcode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	String newversion;//最新版本信息
	String isinstall;//是否安装版本
	String downloadaddr;//下载最新版本的地址
	int  resultcode; //是否需要升级
	private String description;//升级描述
	
	
}

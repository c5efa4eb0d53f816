/*
 * Result wrapper carrying a list of Birth items on top of BaseResult; the list stays null until
 * set.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.BaseResult;

import java.util.List;

public class l_Birth_ClassResult extends BaseResult {

	private List<Birth> birthlist;

	public List<Birth> getBirthlist() {
		return birthlist;
	}

	public void setBirthlist(List<Birth> birthlist) {
		this.birthlist = birthlist;
	}

}

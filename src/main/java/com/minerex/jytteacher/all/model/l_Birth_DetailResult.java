/*
 * Result wrapper holding a single Birth object on top of BaseResult, through plain accessors.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.BaseResult;

public class l_Birth_DetailResult extends BaseResult {

	private Birth birth;

	public Birth getBirth() {
		return birth;
	}

	public void setBirth(Birth birth) {
		this.birth = birth;
	}

}

/*
 * Result wrapper carrying a list of Present items on top of BaseResult; the setter stores the
 * given list reference as is.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.Present;

import java.util.List;

public class l_Birth_GetPresentResult extends BaseResult {

	private List<Present> presentlist;

	public List<Present> getPresentlist() {
		return presentlist;
	}

	public void setPresentlist(List<Present> presentlist) {
		this.presentlist = presentlist;
	}

}

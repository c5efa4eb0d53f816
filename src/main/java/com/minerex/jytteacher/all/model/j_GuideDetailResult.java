/*
 * Result wrapper carrying a single GuideModel on top of whatever BaseResult holds, with a plain
 * getter and setter.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.GuideModel;

public class j_GuideDetailResult extends BaseResult {

	private GuideModel guide;

	public GuideModel getGuide() {
		return guide;
	}

	public void setGuide(GuideModel guide) {
		this.guide = guide;
	}

}

/*
 * Result wrapper holding one Story object in storyModel on top of BaseResult, with only a getter
 * and setter.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.Story;

public class k_StoryDetailResult extends BaseResult {

	private Story storyModel;

	public Story getStoryModel() {
		return storyModel;
	}

	public void setStoryModel(Story storyModel) {
		this.storyModel = storyModel;
	}
}

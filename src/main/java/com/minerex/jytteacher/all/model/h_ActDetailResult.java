/*
 * Reply that adds a single ActModel to BaseResult. actmodel is null until its setter is called.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.ActModel;
import com.minerex.jytteacher.common.model.BaseResult;

public class h_ActDetailResult extends BaseResult {
	private ActModel actmodel;

	public ActModel getActmodel() {
		return actmodel;
	}

	public void setActmodel(ActModel actmodel) {
		this.actmodel = actmodel;
	}

}

/*
 * Reply that adds a list of ContentInfo items to BaseResult. contentlist is null until its setter
 * is called.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.ContentInfo;

import java.util.List;

public class NurseryContentResult extends BaseResult{

	private List<ContentInfo> contentlist;

	public List<ContentInfo> getContentlist() {
		return contentlist;
	}

	public void setContentlist(List<ContentInfo> contentlist) {
		this.contentlist = contentlist;
	}

}

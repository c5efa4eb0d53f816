/*
 * picids is one public String, so it can be read directly as well as through the getter.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.BaseResult;

public class PictureIDSResult extends BaseResult{
	public String getPicids() {
		return picids;
	}
	public void setPicids(String picids) {
		this.picids = picids;
	}
	public String picids;

}

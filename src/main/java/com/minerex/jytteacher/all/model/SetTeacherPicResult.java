/*
 * teacherpic is a public String, reachable both directly and through its accessors.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.BaseResult;

public class SetTeacherPicResult extends BaseResult{
	public String getTeacherpic() {
		return teacherpic;
	}
	public void setTeacherpic(String teacherpic) {
		this.teacherpic = teacherpic;
	}
	public String teacherpic;

}

/*
 * Reply that adds a single MessageModel to BaseResult. The message is null until set.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.MessageModel;

public class MsgDetailResult_new extends BaseResult {
	private MessageModel msg;

	public MessageModel getMsg() {
		return msg;
	}

	public void setMsg(MessageModel msg) {
		this.msg = msg;
	}

}

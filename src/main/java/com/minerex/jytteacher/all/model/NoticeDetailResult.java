/*
 * Extends BaseResult with a single Notice object, which stays null until setNotice is called.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.Notice;

public class NoticeDetailResult extends BaseResult {
	private Notice notice;

	public Notice getNotice() {
		return notice;
	}

	public void setNotice(Notice notice) {
		this.notice = notice;
	}
}

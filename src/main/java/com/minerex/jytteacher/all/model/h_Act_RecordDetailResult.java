/*
 * Holds one ActRecord in a field that shares its type's name, which is why the setter assigns it
 * without this.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.ActRecord;
import com.minerex.jytteacher.common.model.BaseResult;

public class h_Act_RecordDetailResult extends BaseResult {
	private ActRecord ActRecord;

	public ActRecord getActRecord() {
		return ActRecord;
	}

	public void setActRecord(ActRecord actRecord) {
		ActRecord = actRecord;
	}

}

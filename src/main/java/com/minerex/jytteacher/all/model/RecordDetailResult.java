/*
 * Reply that adds a single Record to BaseResult. recordModel is null until set.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.Record;

public class RecordDetailResult extends BaseResult {

	private Record recordModel;

	public Record getRecordModel() {
		return recordModel;
	}

	public void setRecordModel(Record recordModel) {
		this.recordModel = recordModel;
	}

}

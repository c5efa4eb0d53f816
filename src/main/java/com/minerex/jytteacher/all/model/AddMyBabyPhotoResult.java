/*
 * Reply to adding a photo. On top of the BaseResult fields, it carries the id of the created baby
 * record and the id of the stored picture.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.BaseResult;

public class AddMyBabyPhotoResult extends BaseResult {

	private int myrecordid;//我的宝贝记录id
	public int getMyrecordid() {
		return myrecordid;
	}
	public void setMyrecordid(int myrecordid) {
		this.myrecordid = myrecordid;
	}
	public int getRecordid() {
		return recordid;
	}
	public void setRecordid(int recordid) {
		this.recordid = recordid;
	}
	private int recordid;//图片id

}

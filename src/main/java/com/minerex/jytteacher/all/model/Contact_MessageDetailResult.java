/*
 * Holds one ContactMessage, the same model type that ContactDao keeps in the local ContactTable.
 * It is null until set.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.ContactMessage;

/**
 * 
 * 联系簿详细返回的参数
 */
public class Contact_MessageDetailResult extends BaseResult {

	private ContactMessage contact;

	public ContactMessage getContact() {
		return contact;
	}

	public void setContact(ContactMessage contact) {
		this.contact = contact;
	}

	
}

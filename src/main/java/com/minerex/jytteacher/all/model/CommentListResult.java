/*
 * Extends BaseResult with a list of Comment records under commentlist; the list stays null until
 * setCommentlist is called.
 */
package com.minerex.jytteacher.all.model;

import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.Comment;

import java.util.List;

public class CommentListResult extends BaseResult {
	private List<Comment> commentlist;

	public List<Comment> getCommentlist() {
		return commentlist;
	}

	public void setCommentlist(List<Comment> commentlist) {
		this.commentlist = commentlist;
	}
}

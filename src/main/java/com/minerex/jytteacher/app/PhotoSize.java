package com.minerex.jytteacher.app;

/**
 * 图片尺寸：加在图片地址后面的尺寸参数
 */
public class PhotoSize {
	// 大图
	public static final String PicBig = "?w=640";
	// 小图
	public static final String PicSmall = "?w=200";
	// 头像大图
	public static final String UserBig = "?w=200";
	// 头像小图
	public static final String UserSmall = "?w=100";
	// 指导附件图
	public static final String guide = "?w=300";
}

/*
 * Holds one video entry: id, title, picture and video links, play count, date and duration as
 * text, and two int flags, each read through its accessors.
 */
package com.minerex.jytteacher.common.model;

public class GongYu_VideoModel {
	private int videoID;
	private String videoTitle;
	private String videoPic;
	private String videoUrl;
	/**
	 * The play count is an int that is stored as given, with no check on its range.
	 */
	private int videoPlayCount;
	private String videoDate;
	private String videoDuration;
	/**
	 * isNursery and isYouKu are ints, so any value passes through unchanged; nothing here limits
	 * them to 0 or 1.
	 */
	private int isNursery;
	private int isYouKu;

	public int getVideoID() {
		return videoID;
	}

	public void setVideoID(int videoID) {
		this.videoID = videoID;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	public String getVideoPic() {
		return videoPic;
	}

	public void setVideoPic(String videoPic) {
		this.videoPic = videoPic;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public int getVideoPlayCount() {
		return videoPlayCount;
	}

	public void setVideoPlayCount(int videoPlayCount) {
		this.videoPlayCount = videoPlayCount;
	}

	public String getVideoDate() {
		return videoDate;
	}

	public void setVideoDate(String videoDate) {
		this.videoDate = videoDate;
	}

	public String getVideoDuration() {
		return videoDuration;
	}

	public int getIsNursery() {
		return isNursery;
	}

	public void setIsNursery(int isNursery) {
		this.isNursery = isNursery;
	}

	public int getIsYouKu() {
		return isYouKu;
	}

	public void setIsYouKu(int isYouKu) {
		this.isYouKu = isYouKu;
	}
}

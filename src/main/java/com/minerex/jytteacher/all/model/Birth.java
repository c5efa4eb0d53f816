/*
 * One child's birthday entry. It holds the birth and child ids, the child's name and class name,
 * the birthday and age as text, a type code, the wishes, the photos and a wish count. wishnum is a
 * separate field, not computed from wishlist, so the two can differ. The photo list field is named
 * BirthPhoto, the same as its element type, and its setter assigns it without this.
 */
package com.minerex.jytteacher.all.model;

import java.util.List;

public class Birth {

	private String age;

	public int getBirthid() {
		return birthid;
	}

	public void setBirthid(int birthid) {
		this.birthid = birthid;
	}
	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public int getChildid() {
		return childid;
	}

	public void setChildid(int childid) {
		this.childid = childid;
	}

	public String getChildname() {
		return childname;
	}

	public void setChildname(String childname) {
		this.childname = childname;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getBirthdaytype() {
		return birthdaytype;
	}

	public void setBirthdaytype(int birthdaytype) {
		this.birthdaytype = birthdaytype;
	}

	public List<BirthWish> getWishlist() {
		return wishlist;
	}

	public void setWishlist(List<BirthWish> wishlist) {
		this.wishlist = wishlist;
	}

	public List<BirthPhoto> getBirthPhoto() {
		return BirthPhoto;
	}

	public void setBirthPhoto(List<BirthPhoto> birthPhoto) {
		BirthPhoto = birthPhoto;
	}

	public int getWishnum() {
		return wishnum;
	}

	public void setWishnum(int wishnum) {
		this.wishnum = wishnum;
	}

	private int birthid;
	private int childid;
	private String childname;
	private String birthday;
	private int birthdaytype;
	private List<BirthWish> wishlist;
	/**
	 * In expressions, BirthPhoto means this field; inside List<BirthPhoto> it means the type.
	 */
	private List<BirthPhoto> BirthPhoto;
	private int wishnum;
	private String classname;
	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

}

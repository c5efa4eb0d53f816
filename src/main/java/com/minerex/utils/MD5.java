/*
 * Hashes the UTF-8 bytes of a string with MD5 into 32 upper-case hex digits, or returns an empty
 * string if hashing throws.
 */
package com.minerex.utils;

import java.security.MessageDigest;

/**
 * MD5 摘要，返回大写十六进制串（调用处再转小写）
 */
public class MD5 {
	private static MD5 instance = new MD5();

	public static MD5 getInstance() {
		return instance;
	}

	public String getMD5ofStr(String str) {
		try {
			byte[] b = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte x : b) {
				sb.append(String.format("%02X", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}

/*
 * Sends HTTP POST requests, either as a URL-encoded form or as a multipart body of text fields
 * followed by file parts, and returns the UTF-8 response body. Each post overload gets its
 * connection from open(), writes the body, then passes the connection to read(). read() gives null
 * for any non-200 code. Any exception is printed and returned as null. The multipart overloads
 * frame each part with writeParams and writeFileHead and end with the closing boundary.
 */
package com.minerex.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP POST：表单提交和文件上传，返回应答内容，失败或非200时返回null
 */
public class HttpUtils {
	/**
	 * Each part starts with "--" plus this value and the body ends with it followed by "--"; it
	 * must match the boundary named in the Content-Type header.
	 */
	private static final String BOUNDARY = "----MiBabyFormBoundary7MA4YWxk";
	private static final int TIMEOUT = 30 * 1000;
	private static HttpUtils instance = new HttpUtils();

	public static HttpUtils getInstance() {
		return instance;
	}

	/**
	 * 表单提交
	 */
	public String post(String url, Map<String, String> params) {
		try {
			StringBuilder sb = new StringBuilder();
			// A null map sends an empty body, and a null value is sent as an empty string. E.g.
			// {a=1, b=x y} encodes to a=1&b=x+y.
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					if (sb.length() > 0)
						sb.append('&');
					sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
				}
			}
			HttpURLConnection conn = open(url, "application/x-www-form-urlencoded; charset=UTF-8");
			conn.getOutputStream().write(sb.toString().getBytes("UTF-8"));
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 上传一个文件（内存中的数据）
	 */
	public String post(String url, Map<String, String> params, String fieldName, String fileName, byte[] data) {
		try {
			HttpURLConnection conn = open(url, "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			writeParams(out, params);
			// With null data only the fields and the closing boundary are sent, so the request
			// carries no file part.
			if (data != null) {
				writeFileHead(out, fieldName, fileName);
				out.write(data);
				// This CRLF ends the raw bytes so the next boundary line starts on a line of its
				// own.
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.flush();
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 上传多个文件，字段名为 key
	 */
	public String post(String url, Map<String, String> params, Map<String, File> files) {
		try {
			HttpURLConnection conn = open(url, "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			writeParams(out, params);
			if (files != null) {
				byte[] buf = new byte[8192];
				for (Map.Entry<String, File> e : files.entrySet()) {
					writeFileHead(out, e.getKey(), e.getValue().getName());
					// Each file is streamed through the shared 8 KB buffer instead of being read
					// whole. The finally closes the file even if the copy fails partway.
					InputStream in = new FileInputStream(e.getValue());
					try {
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
						}
					} finally {
						in.close();
					}
					out.write("\r\n".getBytes("UTF-8"));
				}
			}
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.flush();
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private HttpURLConnection open(String url, String contentType) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		// setDoOutput(true) is needed before getOutputStream() can be used to write the request
		// body.
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", contentType);
		return conn;
	}

	private void writeParams(DataOutputStream out, Map<String, String> params) throws Exception {
		if (params == null)
			return;
		for (Map.Entry<String, String> e : params.entrySet()) {
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
		}
	}

	private void writeFileHead(DataOutputStream out, String fieldName, String fileName) throws Exception {
		out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fieldName
				+ "\"; filename=\"" + fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
				.getBytes("UTF-8"));
	}

	/**
	 * Asking for the response code completes the request, so all body writes must come before this
	 * call. The finally disconnects on every outcome, including the null for a non-200 answer.
	 */
	private String read(HttpURLConnection conn) throws Exception {
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			in.close();
			return bos.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}

// Stand-in for the Youku uploader SDK's com.youku.uploader.YoukuUploader: posts the file to the
// video service replacement (MainApp.VIDEOSERVICE + "uploads/create.json").
package com.youku.uploader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.minerex.jytteacher.app.MainApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class YoukuUploader {
	private static YoukuUploader instance;
	private final String clientId;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private YoukuUploader(String clientId) {
		this.clientId = clientId;
	}

	/**
	 * clientSecret and context are ignored in this stub; the Youku SDK takes them to sign in to
	 * the service.
	 */
	public static synchronized YoukuUploader getInstance(String clientId, String clientSecret, Context context) {
		if (instance == null)
			instance = new YoukuUploader(clientId);
		return instance;
	}

	/**
	 * Multipart POST on a background thread: client_id, params and uploadInfo as form fields, the
	 * file named by uploadInfo's "file_name" as part "file". A 2xx reply goes to onSuccess, anything
	 * else to onFailure as {"error":{"code":..,"description":..}}.
	 */
	public void upload(final HashMap<String, String> params, final HashMap<String, String> uploadInfo,
			final IUploadResponseHandler handler) {
		// This stub sends the whole file in one multipart POST. The Youku uploader instead goes
		// through several requests: create, then slice uploads, then commit.
		new Thread() {
			@Override
			public void run() {
				mainHandler.post(handler::onStart);
				JSONObject reply;
				boolean ok;
				try {
					Map<String, String> fields = new LinkedHashMap<String, String>();
					fields.put("client_id", clientId);
					fields.putAll(params);
					fields.putAll(uploadInfo);
					File file = new File(uploadInfo.get("file_name"));
					String boundary = "----YoukuUpload" + System.currentTimeMillis();
					HttpURLConnection conn = (HttpURLConnection) new URL(MainApp.VIDEOSERVICE + "uploads/create.json")
							.openConnection();
					conn.setDoOutput(true);
					conn.setChunkedStreamingMode(64 * 1024);
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					StringBuilder head = new StringBuilder();
					for (Map.Entry<String, String> e : fields.entrySet()) {
						head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
								.append(e.getKey()).append("\"\r\n\r\n").append(e.getValue()).append("\r\n");
					}
					head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"file\"; filename=\"")
							.append(file.getName()).append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
					OutputStream out = conn.getOutputStream();
					out.write(head.toString().getBytes("UTF-8"));
					InputStream in = new FileInputStream(file);
					byte[] buf = new byte[64 * 1024];
					long sent = 0, total = file.length();
					int n, shown = -1;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
						sent += n;
						final int percent = (int) (sent * 100 / total);
						if (percent != shown) {
							shown = percent;
							mainHandler.post(() -> handler.onProgressUpdate(percent));
						}
					}
					in.close();
					out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
					out.close();
					int code = conn.getResponseCode();
					ok = code / 100 == 2;
					InputStream body = ok ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream text = new ByteArrayOutputStream();
					while (body != null && (n = body.read(buf)) > 0)
						text.write(buf, 0, n);
					conn.disconnect();
					reply = ok || text.size() > 0 ? new JSONObject(text.toString("UTF-8")) : error(String.valueOf(code), "HTTP " + code);
					// the service also answers its errors as {"error":{..}}
					ok = ok && !reply.has("error");
				} catch (Exception e) {
					ok = false;
					reply = error("-1", e.toString());
				}
				final JSONObject result = reply;
				final boolean success = ok;
				mainHandler.post(() -> {
					if (success)
						handler.onSuccess(result);
					else
						handler.onFailure(result);
					handler.onFinished();
				});
			}
		}.start();
	}

	private static JSONObject error(String code, String description) {
		try {
			return new JSONObject().put("error", new JSONObject().put("code", code).put("description", description));
		} catch (Exception e) {
			return new JSONObject();
		}
	}
}

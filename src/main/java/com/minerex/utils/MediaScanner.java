/*
 * Passes one file to the media scanner. scanFile stores the file and connects, the connected
 * callback starts the scan, and the completion callback disconnects.
 */
package com.minerex.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Adds a saved file to the phone's album through the media scanner.
 */
public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

	private MediaScannerConnection conn;
	private String path, mimeType;

	public MediaScanner(Context context) {
		conn = new MediaScannerConnection(context, this);
	}

	public void scanFile(String path, String mimeType) {
		// Both values must be set before connect(), since onMediaScannerConnected reads them.
		this.path = path;
		this.mimeType = mimeType;
		conn.connect();
	}

	@Override
	public void onMediaScannerConnected() {
		conn.scanFile(path, mimeType);
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		conn.disconnect();
	}
}

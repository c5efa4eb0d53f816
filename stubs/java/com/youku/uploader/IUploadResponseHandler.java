// Stand-in for the Youku uploader SDK's com.youku.uploader.IUploadResponseHandler.
package com.youku.uploader;

import org.json.JSONObject;

/**
 * Upload callbacks, delivered on the main thread.
 */
public interface IUploadResponseHandler {
	void onStart();

	void onSuccess(JSONObject response);

	void onProgressUpdate(int progressInPercent);

	void onFailure(JSONObject errorResponse);

	void onFinished();
}

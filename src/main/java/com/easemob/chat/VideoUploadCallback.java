/*
 * Finishes sending a video message after its file upload reports back. Progress is only copied
 * onto the message and the caller's EMCallBack. On success the reply gives the video uuid and an
 * optional share secret. The thumbnail image at thumbnailPath is then uploaded in a second call
 * through MessageSender, whose result map gives its uuid and secret. The message is sent only when
 * both uuids are non-empty. Each failure marks the message FAIL, saves it, and reports progress
 * 100 and then error code -2.
 */
package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpClientConfig;
import com.easemob.util.EMLog;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class VideoUploadCallback implements CloudOperationCallback {
	final MessageSender sender;
	/**
	 * Used here only in the log message written when the reply cannot be parsed.
	 */
	final String remoteFilePath;
	final String thumbnailPath;
	final EMMessage message;
	final EMCallBack callback;
	final VideoMessageBody body;

	VideoUploadCallback(MessageSender sender,
			String remoteFilePath, String thumbnailPath,
			EMMessage message, EMCallBack callback, VideoMessageBody body) {
		this.sender = sender;
		this.remoteFilePath = remoteFilePath;
		this.thumbnailPath = thumbnailPath;
		this.message=message;
		this.callback = callback;
		this.body = body;
	}

	@Override
	public final void onError(String msg) {
		EMLog.d("sender", "upload error:" + msg);
		message.status = EMMessage.Status.FAIL;
		MessageSender.updateMessageState(message);
		if (callback != null) {
			callback.onProgress(100, null);
			callback.onError(-2, msg);
		}
	}

	@Override
	public final void onProgress(int progress) {
		message.progress = progress;
		if (callback != null) {
			callback.onProgress(progress, null);
		}

	}

	@Override
	public final void onSuccess(String msg) {
		String uuid = "";
		String secret="";
		try {
			JSONObject json = new JSONObject(msg);
			JSONArray entities = json.getJSONArray("entities");
			JSONObject entity = entities.getJSONObject(0);
			uuid = entity.getString("uuid");
			// the response may carry a share secret
			if (entity.has("share-secret"))
				secret = entity.getString("share-secret");
		} catch (Exception e) {
			// A parse failure leaves uuid empty, and the thumbnail is still uploaded before that
			// is checked.
			EMLog.e("sender",
					"json parse exception remotefilePath:" + remoteFilePath);
		}
		try {
			EMLog.d("sender", "start to upload encrypted thumbnail");
			//upload thumbnail to server
			Map<String, String> maps = sender.uploadEncryptedFileByDefaultHttp(
					new File(thumbnailPath), message);
			String thumbnailUuid = maps.get("uuid");
			// The thumbnail secret is read from the key "secret", not "share-secret" as in the
			// video reply.
			String thumbnailSecret = maps.get("secret");
			String remoteThumbPath = HttpClientConfig.getFileDirRemoteUrl()
					+ thumbnailUuid;
			EMLog.d("sender", "thumbail uploaded to:" + remoteThumbPath);
			if (TextUtils.isEmpty(uuid)) {
				message.status = EMMessage.Status.FAIL;
				MessageSender.updateMessageState(message);
				if (callback != null) {
					callback.onProgress(100, null);
					callback.onError(-2,
							"upload file fail");
				}
			} else if (TextUtils.isEmpty(thumbnailUuid)) {
				message.status = EMMessage.Status.FAIL;
				MessageSender.updateMessageState(message);
				if (callback != null) {
					callback.onProgress(100, null);
					callback.onError(-2,
							"upload file fail");
				}
			} else {
				String remoteFilePathStr = HttpClientConfig.getFileDirRemoteUrl()
						+ uuid;
				remoteFilePathStr = remoteFilePathStr.replaceAll("#", "%23");
				remoteThumbPath = remoteThumbPath.replaceAll("#", "%23");
				body.remoteUrl = remoteFilePathStr;
				// thumbnailUuid is non-empty in this branch, so remoteThumbPath is never empty and
				// the fallback to the video URL is not taken.
				body.thumbnailUrl = (TextUtils.isEmpty(remoteThumbPath) ? remoteFilePathStr
						: remoteThumbPath);
				body.secret=secret;
				body.thumbnailSecret=thumbnailSecret;
				sender.sendMessage(message);
				EMLog.d("sender", "sent msg sucessfully:" + message.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			message.status = EMMessage.Status.FAIL;
			MessageSender.updateMessageState(message);
			if (callback != null) {
				callback.onProgress(100, null);
				// getMessage may return null, and then the listener receives a null error text.
				callback.onError(-2, e.getMessage());
			}
		}

	}
}

/*
 * Turns the result of a file attachment upload into the message's final state. Progress is copied
 * onto the message and passed to the caller's EMCallBack. On success the server reply gives the
 * uuid and an optional share secret; these go into the FileMessageBody, and then
 * MessageSender.sendMessage sends the message. Each failure path marks the message FAIL, saves
 * that through MessageSender.updateMessageState, and reports progress 100 and then error code -2.
 */
package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.cloud.CloudOperationCallback;
import com.easemob.util.EMLog;
import com.easemob.util.PerfUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Upload callback for a file message. On success it builds the remote URL from the prefix passed
 * in as remotePrefix plus the returned uuid, then sends the message.
 */
final class FileUploadCallback implements CloudOperationCallback {
	final MessageSender sender;
	final EMMessage message;
	final long startTime;
	final long fileSize;
	final EMCallBack callback;
	/**
	 * Joined directly to the uuid with no separator added, so any slash must already be at its
	 * end.
	 */
	final String remotePrefix;
	final FileMessageBody body;

	FileUploadCallback(MessageSender sender, EMMessage message,
			long startTime, long fileSize, EMCallBack callback,
			String remotePrefix, FileMessageBody body) {
		this.sender = sender;
		this.message = message;
		this.startTime = startTime;
		this.fileSize = fileSize;
		this.callback = callback;
		this.remotePrefix = remotePrefix;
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
		// Timing is logged once, when the upload reports completion. Speed comes from fileSize and
		// the milliseconds elapsed since startTime.
		if (progress == 100) {
			long timeCose = PerfUtils.getTimeSpendSecond(startTime);
			EMLog.d(
					"perf",
					"upload " + progress + "% file size(byte)" + fileSize
							+ " time(s)" + timeCose + " speed(byte/s)"
							+ PerfUtils.getSpeed(fileSize,System.currentTimeMillis()-startTime));
		}
		if (callback != null) {
			callback.onProgress(progress, null);
		}
	}

	@Override
	public final void onSuccess(String msg) {
		// file uploaded to server: set the remote url and secret, then send
		// the message
		try {
			// parse the response, failed if can not get the remote file path
			String uuid = "";
            String secret = "";
			try {
				JSONObject json = new JSONObject(msg);
				JSONArray entities = json.getJSONArray("entities");
				JSONObject entity = entities.getJSONObject(0);
				uuid = entity.getString("uuid");
				if(entity.has("share-secret"))
		                    secret = entity.getString("share-secret");
			} catch (Exception e) {
                // Any parse error leaves uuid empty, so the check below takes the failure path.
                // This includes a reply with no entities array or no uuid.
                if(e.getMessage()!=null)
				    EMLog.d("sendFileMessage", e.getMessage());
			}
			if (TextUtils.isEmpty(uuid)) {
				message.status = EMMessage.Status.FAIL;
				MessageSender.updateMessageState(message);
				if (callback != null) {
					callback.onProgress(100, null);
					callback.onError(-2,
							"upload file fail");
				}
			} else {
				String remoteFilePath = this.remotePrefix + uuid;
				// Only '#' and space are percent-encoded: prefix "p/" with uuid "a b#1" gives
				// "p/a%20b%231". Replacing '#' first is harmless, because the second replacement
				// does not touch the '%' it inserts.
				remoteFilePath = remoteFilePath.replaceAll("#", "%23").replaceAll(" ", "%20");
				body.remoteUrl = remoteFilePath;
				body.secret = secret;
				long timeCose = PerfUtils.getTimeSpendSecond(startTime);
				EMLog.d(
						"perf",
						"uploaded file size(bytes)" + fileSize + " time(s)"
								+ timeCose + " speed(bytes/s)"
								+ PerfUtils.getSpeed(fileSize,System.currentTimeMillis()-startTime));
				// Sending runs inside the outer try, so an exception from it also marks the
				// message FAIL and reports the exception text as the error.
				sender.sendMessage(message);
				EMLog.d("sender", "sent msg successfully:" + message.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			message.status = EMMessage.Status.FAIL;
			MessageSender.updateMessageState(message);
			if (callback != null) {
				callback.onProgress(100, null);
				callback.onError(-2, e.toString());
			}
		}

	}
}

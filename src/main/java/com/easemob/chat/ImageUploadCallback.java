/*
 * Finishes sending an image message once its file upload reports back. Progress is copied onto the
 * message and the caller's EMCallBack. On success the reply's uuid and optional share secret
 * become the body's remote URL and secret. When chat options enable encryption, a second upload of
 * the same file through MessageSender supplies the thumbnail URL and secret. Failures mark the
 * message FAIL, save it, and report error code -2. When deleteFileOnFinish is set, onError and the
 * tail of onSuccess delete the local file.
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

final class ImageUploadCallback implements CloudOperationCallback {
    final MessageSender sender;
    final EMMessage message;
    final long startTime;
    final long fileSize;
    final EMCallBack callback;
    /**
     * When true, onError and the last step of onSuccess delete the local file.
     */
    final boolean deleteFileOnFinish;
    final File file;
    /**
     * Used here only in the log message written when the reply cannot be parsed.
     */
    final String remoteFilePath;
    final ImageMessageBody body;
    ImageUploadCallback(MessageSender sender, EMMessage message,
            long startTime, long fileSize, EMCallBack callback,
            boolean deleteFileOnFinish, File file,
            String remoteFilePath, ImageMessageBody body){
        this.sender=sender;
        this.message = message;
        this.startTime = startTime;
        this.fileSize = fileSize;
        this.callback = callback;
        this.deleteFileOnFinish=deleteFileOnFinish;
        this.file=file;
        this.remoteFilePath=remoteFilePath;
        this.body=body;

    }

	@Override
	public final void onError(String msg) {
		EMLog.d("sender", "upload error:" + msg);
		if (deleteFileOnFinish)
		    file.delete();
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
        if(progress == 100){
                long timeCose= System.currentTimeMillis()-startTime;
                // Speed is whole bytes per millisecond: 50000 bytes over 200 ms logs 250.
                EMLog.d("perf", "upload "+progress+"% file size:"+fileSize+"(bytes) time:"+timeCose+"(ms) speed:"+(int)(fileSize/timeCose)+"(byte/ms)");
        }
        if (callback != null) {
            callback.onProgress(progress, null);
            EMLog.d("sender", "sendfile progress:" + progress);
        }
    }

    @Override
    public final void onSuccess(String msg) {
		String uuid = "";
		String secret="";
		String thumbnail_secret="";
		try {
		    JSONObject json = new JSONObject(msg);
		    JSONArray entities = json.getJSONArray("entities");
		    JSONObject entity = entities.getJSONObject(0);
		    uuid = entity.getString("uuid");
		    //the response may carry a share secret
		    if(entity.has("share-secret"))
		                    secret = entity.getString("share-secret");
		} catch (Exception e) {
		    // A failed parse leaves uuid empty. That sends the message to the failure branch
		    // later, after any thumbnail upload has run.
		    EMLog.e("sendImageMessage", "json parse exception remotefilepath:"+remoteFilePath);
		}

		String remoteThumbnailPath = "";
		try {
		    if(EMChatManager.getInstance().getChatOptions().getUseEncryption()){
		        EMLog.d("sender", "start to upload encrypted thumbnail");	
		        // The call returns the thumbnail's uuid and share-secret as its result, so this
		        // callback waits for a second upload before deciding the message's outcome.
		        Map<String, String> maps = sender.uploadEncryptedFileByDefaultHttp(file, message);
		        String thumbnailUuid = maps.get("uuid");
		        thumbnail_secret=maps.get("share-secret");
		        remoteThumbnailPath = HttpClientConfig.getFileDirRemoteUrl()
						+ thumbnailUuid;
				EMLog.d("sender", "encryptd thumbnail uploaded to:"+remoteThumbnailPath);
		        // An empty thumbnail uuid fails the message and ends onSuccess here, before the
		        // main uuid is checked.
		        if(TextUtils.isEmpty(thumbnailUuid)){
		            message.status = EMMessage.Status.FAIL;
		            MessageSender.updateMessageState(message);
		            if (callback != null) {
		                EMLog.e("sender", "upload thumb uuid is null");
		                callback.onError(-2, "upload file fail ");
		            }
		            return;
		        }
		    }
		    long timeCose= System.currentTimeMillis()-startTime;
		    EMLog.d("perf", "uploaded file size:"+fileSize+"(bytes) time:"+timeCose+"(ms) speed:"+(int)(fileSize/timeCose)+"(byte/ms)");
		    if (TextUtils.isEmpty(uuid)) {
		        message.status = EMMessage.Status.FAIL;
		        MessageSender.updateMessageState(message);
		        if (callback != null) {
		            callback.onError(-2, "upload file fail ");
		        }
		    } else {
				String remoteFilePathStr = HttpClientConfig.getFileDirRemoteUrl()
						+ uuid;
				// Only '#' is percent-encoded here, while FileUploadCallback also encodes spaces.
				remoteFilePathStr = remoteFilePathStr.replaceAll("#", "%23");
				remoteThumbnailPath = remoteThumbnailPath.replaceAll("#", "%23");
				body.remoteUrl = remoteFilePathStr;
				// Without encryption remoteThumbnailPath stays empty, so the thumbnail URL falls
				// back to the full image URL.
				body.thumbnailUrl = (TextUtils.isEmpty(remoteThumbnailPath) ? remoteFilePathStr
						: remoteThumbnailPath);
				body.secret = secret;
				body.thumbnailSecret=thumbnail_secret;
				//sent message to server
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
		// Runs after both the send path and the caught-failure path.
		if(deleteFileOnFinish)
		    file.delete();
    }
}

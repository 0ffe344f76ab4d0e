// Stands in for the Easemob SDK's HttpClientConfig; not the real SDK. The stand-in's file server is a folder in the app's files dir.
package com.easemob.cloud;

import com.easemob.chat.EMChatConfig;

import java.io.File;

public class HttpClientConfig {
	public static File getFileDir() {
		return new File(EMChatConfig.getInstance().getApplicationContext().getFilesDir(), "chatfiles");
	}

	public static String getFileDirRemoteUrl() {
		return "file://" + getFileDir().getAbsolutePath() + "/";
	}
}

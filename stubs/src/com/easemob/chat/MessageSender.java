// Stands in for the Easemob SDK's MessageSender; not the real SDK: it delivers in-process and "uploads" by copying locally.
package com.easemob.chat;

import com.easemob.cloud.HttpClientConfig;
import com.easemob.util.EMLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class MessageSender {
	private final EMNotifier notifier;

	MessageSender(EMNotifier notifier) {
		this.notifier = notifier;
	}

	static void updateMessageState(EMMessage message) {
		EMLog.d("sender", "message " + message.msgId + " is " + message.status);
	}

	void sendMessage(EMMessage message) {
		EMChatManager.getInstance().deliver(message);
		message.status = EMMessage.Status.SUCCESS;
		updateMessageState(message);
		notifier.broadcastMessage(message);
	}

	Map<String, String> uploadEncryptedFileByDefaultHttp(File file, EMMessage message) throws IOException {
		String uuid = UUID.randomUUID().toString();
		File dir = HttpClientConfig.getFileDir();
		dir.mkdirs();
		InputStream in = new FileInputStream(file);
		OutputStream out = new FileOutputStream(new File(dir, uuid));
		try {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
		} finally {
			in.close();
			out.close();
		}
		Map<String, String> result = new HashMap<String, String>();
		result.put("uuid", uuid);
		return result;
	}
}

// Stands in for the Easemob SDK's CloudOperationCallback; not the real SDK.
package com.easemob.cloud;

public interface CloudOperationCallback {
	void onSuccess(String result);

	void onError(String message);

	void onProgress(int progress);
}

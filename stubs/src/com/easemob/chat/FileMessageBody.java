// Stands in for the Easemob SDK's FileMessageBody; not the real SDK.
package com.easemob.chat;

class FileMessageBody extends MessageBody {
	String remoteUrl;
	String secret;
}

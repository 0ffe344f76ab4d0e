// Stands in for the Easemob SDK's VideoMessageBody; not the real SDK.
package com.easemob.chat;

final class VideoMessageBody extends FileMessageBody {
	String thumbnailUrl;
	String thumbnailSecret;
}

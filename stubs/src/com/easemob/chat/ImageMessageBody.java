// Stands in for the Easemob SDK's ImageMessageBody; not the real SDK.
package com.easemob.chat;

final class ImageMessageBody extends FileMessageBody {
	String thumbnailUrl;
	String thumbnailSecret;
}

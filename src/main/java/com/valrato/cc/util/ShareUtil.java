/*
 * Builds one share-content object per platform from the same link, image, title and text through
 * fill, and passes each to the service with setShareMedia. oneKeyShare applies all three, then
 * sets the plain text and an image as the generic content and opens the share board with
 * forceClose.
 */
package com.valrato.cc.util;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * Fills the share content of a Umeng service for WeChat, WeChat moments and Weibo.
 */
public final class ShareUtil {

	/**
	 * Sets the same link, image, title and text for every platform and opens the share board.
	 */
	public static void oneKeyShare(Activity activity, UMSocialService service, String url, String image,
			String title, String content, boolean forceClose) {
		// The three platform contents are set before the generic text and image.
		addWXPlatform(activity, service, title, content, url, image);
		addWXCirclePlatform(activity, service, title, content, url, image);
		addSinaShareContext(activity, service, url, image, title, content);
		service.setShareContent(content);
		// A new UMImage is made from the image string each time it is used.
		service.setShareMedia(new UMImage(activity, image));
		service.openShare(activity, forceClose);
	}

	public static void addWXPlatform(Context context, UMSocialService service, String title, String content,
			String url, String image) {
		service.setShareMedia(fill(new WeiXinShareContent(), context, url, image, title, content));
	}

	public static void addWXCirclePlatform(Context context, UMSocialService service, String title, String content,
			String url, String image) {
		service.setShareMedia(fill(new CircleShareContent(), context, url, image, title, content));
	}

	/**
	 * Unlike the two WeChat methods, this one takes url and image before title and content, so
	 * callers must follow its own argument order.
	 */
	public static void addSinaShareContext(Context context, UMSocialService service, String url, String image,
			String title, String content) {
		service.setShareMedia(fill(new SinaShareContent(), context, url, image, title, content));
	}

	/**
	 * Sets the title, text, target link and image on the given object and returns that same
	 * object, so callers can pass the result straight to setShareMedia.
	 */
	private static BaseShareContent fill(BaseShareContent share, Context context, String url, String image,
			String title, String content) {
		share.setTitle(title);
		share.setShareContent(content);
		share.setTargetUrl(url);
		share.setShareImage(new UMImage(context, image));
		return share;
	}
}

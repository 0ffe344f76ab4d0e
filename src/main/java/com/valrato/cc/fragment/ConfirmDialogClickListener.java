/*
 * Runs the confirm action of a SelfFragmentNew dialog. The which code given at construction, not
 * the clicked button index i, picks the action: 7 clears the "round" image loader's cache and
 * shows a toast, 9 resets the account, and any other code does nothing.
 */
package com.valrato.cc.fragment;

import android.content.DialogInterface;
import android.widget.Toast;

import com.valrato.cc.cache.ImageLoader;

/**
 * 确认按钮：7 清除图片缓存，9 退出登录
 */
final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {

	final SelfFragmentNew selfFragment;
	final int which;

	ConfirmDialogClickListener(SelfFragmentNew selfFragment, int which) {
		this.selfFragment = selfFragment;
		this.which = which;
	}

	public final void onClick(DialogInterface dialog, int i) {
		if (which == 7) {
			ImageLoader.getImageLoader("round", selfFragment.mainActivity).clearCache();
			Toast.makeText(selfFragment.mainActivity, "\u7f13\u5b58\u5df2\u6e05\u9664", Toast.LENGTH_SHORT).show();
		} else if (which == 9) {
			selfFragment.resetAccount();
		}
	}
}

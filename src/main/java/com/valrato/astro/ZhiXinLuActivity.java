/*
 * Base activity that fixes portrait orientation, turns on the action bar's home-up button and
 * creates an ActivityDelegate in onCreate. Almost every other public or protected method forwards
 * to that delegate, so subclasses reach the API client, application, chart keys, alerts, bitmap
 * saving and WeChat sharing through it. When no user is loaded yet, onCreate requests user info
 * for the id saved in preferences. The delegate exists only after super.onCreate returns, so the
 * forwarding methods cannot be used before then.
 */
package com.valrato.astro;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.valrato.cc.net.ApiClient;
import com.valrato.cc.model.Item3;
import com.valrato.cc.model.helper.ItemHelper;

import org.json.JSONObject;

public class ZhiXinLuActivity extends SherlockFragmentActivity {
	/**
	 * Assigned in onCreate and null until then.
	 */
	public ActivityDelegate proxy;
	protected Activity activityPointer = null;
	public String icon;
	protected IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Orientation and action bar setup run before super.onCreate; any exception in this block,
		// including one from the delegate's constructor, is only printed, and proxy is then not
		// assigned.
		try {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			if (this.getSupportActionBar() != null) {
				this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				this.getSupportActionBar().setHomeButtonEnabled(true);
			}
			super.onCreate(savedInstanceState);
	        proxy = new ActivityDelegate(this);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs only when no user is loaded globally; the id saved in the private "setting"
		// preferences is sent as is, without checking whether one was stored.
		if (ZhiXinLuApplication.currentUser == null) {
			SharedPreferences settings = getSharedPreferences("setting", MODE_PRIVATE);
			String uid = settings.getString("userId", "");
			loadInfo(uid);
		}
	}

	public int[] getSize(){
		return proxy.getSize();
	}

	@Override
	public void onResume() {
		super.onResume();
		proxy.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		proxy.onPause();
	}

	/**
	 * The result goes to UserInfoCallback, which holds this activity.
	 */
	public void loadInfo(String uid) {
		this.api().getSnsuser(uid, new UserInfoCallback(this));
	}

	public void tryFinish(String message) {
		proxy.tryFinish(message);
	}

	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) {
		return proxy.onOptionsItemSelected(item);
	}

	public ApiClient api() {
		return proxy.api();
	}

	public boolean requireUser(boolean go2LogActivity) {
		return proxy.requireUser(go2LogActivity);
	}

	/**
	 * The switch is on resultCode, not requestCode, and super is not called; subclasses that call
	 * super also get this handling.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 202606:
			String text = data.getStringExtra("text");
			String imgpath = data.getStringExtra("imgpath");
			break;

		// Result code 202601 starts an account fetch whose callback is bound to the delegate.
		case 202601:
			proxy.api().account(new AccountRefreshUiCallback(this.proxy));
			break;

		default:
			break;
		}
	}

	public String getChartKey(String params, Item3 item) {
		return proxy.getChartKey(params, item);
	}

	public ZhiXinLuApplication app() {
		return proxy.app();
	}

	public ItemHelper getItemHelper() {
		return proxy.getItemHelper();
	}

	public String jvar(JSONObject obj, String key) {
		return proxy.jvar(obj, key);
	}

	public long jlong(JSONObject obj, String key) {
		return proxy.jlong(obj, key);
	}

	public int jint(JSONObject obj, String key) {
		return proxy.jint(obj, key);
	}

	public void alert(String message) {
		proxy.alert(message);
	}

	/**
	 * The name comes from ActivityDelegate.timestampedName given the type.
	 */
	String buildTransaction(final String type) {
		return ActivityDelegate.timestampedName(type);
	}

	/**
	 * The session variants pass scene 0 and the timeline variants scene 1; the two variants
	 * without a file use the launcher icon resource.
	 */
	protected void shareToWeixinSession(final String message,
			final String imageUrl) {
		proxy.shareResourceImage(R.drawable.ic_launcher, message, imageUrl, 0);
	}

	protected void shareToWeixinTimeline(final String message,
			final String imageUrl) {
		proxy.shareResourceImage(R.drawable.ic_launcher, message, imageUrl, 1);
	}

	protected void shareToWeixinSessionWithImage(final String message,
			final String imageUrl, final String fileUrl) {
		proxy.shareImageFile(message, imageUrl, fileUrl, 0);
	}

	protected void shareToWeixinTimelineWithImage(final String message,
			final String imageUrl, final String fileUrl) {
		proxy.shareImageFile(message, imageUrl, fileUrl, 1);
	}

	protected void shareToWeixinWithImage(final String message,
			final String imageUrl, final String fileUrl, int scene) {
		proxy.shareImageFile(message, imageUrl, fileUrl, scene);
	}

	/**
	 * General form, where the first argument is a drawable resource id despite its name.
	 */
	protected void shareToWeixin(int bitmap, final String message,
			final String imageUrl, int scene) {
		proxy.shareResourceImage(bitmap, message, imageUrl, scene);
	}

	public void refreshUIAdapter() {
		proxy.refreshUIAdapter();
	}

	protected void shareToWeibo(final String message,
			final String imageUrl) {
	}

	public void hideSoftKeyboard(View view){
		proxy.hideSoftKeyboard(view);
	}
	
	public Bitmap getRootBitmap(){
		return proxy.getRootBitmap();
	}
	
	public String saveBitmap(Bitmap bitmap, String name){
		return proxy.saveBitmap(bitmap, name);
	}
	
	public void saveAsMedia(String pathToFile, String fileName){
		proxy.saveAsMedia(pathToFile, fileName);
	}
	public long getAccountMessageCount(){
		return proxy.getAccountMessageCount();
	}

	public void requireItem() {
		proxy.requireItem();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

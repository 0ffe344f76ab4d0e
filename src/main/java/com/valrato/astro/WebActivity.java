package com.valrato.astro;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.soexample.socialize.SocializeConfigDemo;
import com.valrato.cc.activity.AppDialogActivity;
import com.valrato.cc.activity.FriendInfoActivity;
import com.valrato.cc.util2.CommonUtils2;
import com.valrato.cc.model.CeceItem;
import com.valrato.cc.util.CeceItemCache;
import com.valrato.cc.util.ShareUtil;

import java.util.List;

public class WebActivity extends ZhiXinLuActivity {

	public static String className = WebActivity.class.getName();
	WebView webView;
	private ValratoAppJSInterface jsInterface;
	String shareRefId;

	/**
	 * One Umeng service under the key "com.umeng.share" serves the whole screen. onCreate must
	 * configure it before any share or sign-on result arrives.
	 */
	final UMSocialService socialService = UMServiceFactory.getUMSocialService(
			"com.umeng.share", RequestType.SOCIAL);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setUserAgentString(
				"app_browser_android Mozilla/5.0 (Linux; U; Android 2.2; en-gb; Nexus One Build/FRF50) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
		webView.getSettings().setJavaScriptEnabled(true);
		Intent data = getIntent();
		if (data != null) {
			String url = data.getStringExtra("url");
			Log.i(WebActivity.class.getSimpleName(), "URL: " + url);
			// With no URL the view stays empty, but the rest of the setup still runs.
			if (url != null)
				webView.loadUrl(url);
		}
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
		webView.getSettings().setAppCacheEnabled(true);
		jsInterface = new ValratoAppJSInterface(this);
		// Page scripts reach jsInterface through the global name ceceapp.
		webView.addJavascriptInterface(jsInterface, "ceceapp");
		webView.setWebViewClient(new WebPageClient());
		webView.setWebChromeClient(new WebChromeHandler());
		webView.setDownloadListener(new WebDownloadListener(this));
		socialService.setGlobalConfig(SocializeConfigDemo
				.getSocialConfig(this));
		socialService.getConfig().setSsoHandler(new SinaSsoHandler());
		// Only this field keeps the launch URL; the local at 117 goes out of scope. WebPageClient
		// uses this field as the reference for host and scheme checks.
		url = getIntent().getStringExtra("url");
		hideMenu = url != null && (url.contains("menu=none") || url.contains("menu%3dnone")
				|| url.contains("menu%3Dnone"));
	}

	private String url;
	private boolean hideMenu = false;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// When hideMenu is set, none of the three items is added and only the inherited menu
		// remains.
		if (!hideMenu) {
			menu.add(0, 10501, 0, "Previous")
					.setIcon(R.drawable.ic_navigation_previous_item)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			menu.add(0, 10503, 0, "Share")
					.setTitle(getString(R.string.app_share))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			menu.add(0, 10502, 0, "Forward")
					.setIcon(R.drawable.ic_navigation_next_item)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Holds the one pending upload callback between openFileChooser and onActivityResult; a newer
	 * chooser replaces it.
	 */
	private ValueCallback<Uri> fileUploadCallback;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case 10501:
			// Previous reuses the back-key logic, so on the first page it closes the screen.
			onBackPressed();
			break;
		case 10502:
			if (webView.canGoForward()) {
				webView.goForward();
			}
			break;
		case 10503:
			String pageTitle = webView.getTitle();
			shareContentByUMeng(pageTitle);
			break;
		case android.R.id.home:
			finish();
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	public void shareContentByUMeng(String title) {
		String url = webView.getUrl();
		if (url == null || url.equals("")) {
			return;
		}

		// The image shared is a snapshot of the root view, saved under the name "web"; the page
		// title is sent as both title and text.
		Bitmap b = getRootBitmap();
		String uri = saveBitmap(b, "web");

		ShareUtil.oneKeyShare(this, socialService, url, uri, title, title,
				false);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	final class WebPageClient extends WebViewClient {
		/**
		 * activity.url below refers to the launch URL field, not the url parameter of these
		 * callbacks.
		 */
		final WebActivity activity = WebActivity.this;
		/**
		 * This field lives as long as the client, so a match from an earlier test link persists
		 * into later calls.
		 */
		private CeceItem selectedItem;

		@Override
		public final void onPageFinished(WebView view, String url) {
			String title = view.getTitle();
			if (CommonUtils2.isNotBlank(title)) {
				Log.i(WebActivity.class.getSimpleName(), "PAGE TITLE: " + title);
				getSherlock().getActionBar().setTitle(title);

			}
			super.onPageFinished(view, url);
		}

		@Override
		public final void onLoadResource(WebView view, String url) {
			Log.i(WebActivity.class.getSimpleName(), "LOAD RESOURCE: " + url);
		}

		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean handled = false;
			Log.i(WebActivity.class.getSimpleName(), "LOAD URL: " + url);
			if (url.startsWith("http://") || url.startsWith("https://")) {
				Log.i(WebActivity.class.getSimpleName(), "pass:" + url);
				// Only the host this screen was opened on stays in the view with the bridge; other
				// sites open in the browser.
				String host = Uri.parse(url).getHost();
				if (host != null && host.equals(Uri.parse(activity.url).getHost()))
					view.loadUrl(url);
				else
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				handled = true;
			} else if (url.startsWith("file://")) {
				Log.i(WebActivity.class.getSimpleName(), "pass:" + url);
				// A local address is followed from a local page only, never from a remote one.
				if (activity.url.startsWith("file://"))
					view.loadUrl(url);
				handled = true;
			} else if (url.startsWith("valrato://") || url.startsWith("ceceapp://")) {
				Log.i(WebActivity.class.getSimpleName(), "pass:" + url);
				Uri data = Uri.parse(url);
				Log.i("APP_WEB", "url info " + data.getQueryParameter("url")
						+ " " + data.getQueryParameter("text") + " "
						+ data.getQueryParameter("image"));
				if (data.getHost() != null && data.getHost().equals("share")) {
					if (data.getQueryParameter("refId") != null) {
						// A share link without refId clears any refId left from an earlier share.
						shareRefId = data.getQueryParameter("refId");
					} else {
						shareRefId = null;
					}
					if (data.getPath() != null) {
						if (data.getPath().equals("/wxchat")) {
							ShareUtil.addWXPlatform(getApplicationContext(),
									socialService,
									data.getQueryParameter("text"),
									data.getQueryParameter("text"),
									data.getQueryParameter("url"),
									data.getQueryParameter("image"));
							shareWith(SHARE_MEDIA.WEIXIN);
						} else if (data.getPath().equals("/wxtimeline")) {
							ShareUtil.addWXCirclePlatform(
									getApplicationContext(), socialService,
									data.getQueryParameter("text"),
									data.getQueryParameter("text"),
									data.getQueryParameter("url"),
									data.getQueryParameter("image"));
							shareWith(SHARE_MEDIA.WEIXIN_CIRCLE);
						} else if (data.getPath().equals("/weibo")) {
							// The Sina setup takes its arguments in a different order from the
							// WeChat ones: url, image, then text twice.
							ShareUtil.addSinaShareContext(
									getApplicationContext(), socialService,
									data.getQueryParameter("url"),
									data.getQueryParameter("image"),
									data.getQueryParameter("text"),
									data.getQueryParameter("text"));
							shareWith(SHARE_MEDIA.SINA);
							return true;
						}
					}
				} else if (data.getHost() != null
						&& data.getHost().equals("effect")) {
					// For an effect link, the /em path shows the emtext query value in an alert,
					// and nothing happens when emtext is absent.
					if (data.getPath().equals("/em")) {
						String emText = data.getQueryParameter("emtext");
						if (emText != null) {
							WebActivity.this.alert(emText);
						}
					}
				} else if (data.getHost() != null
						&& data.getHost().equals("user")) {
					if (data.getPath().equals("/home")) {
						// The comment value may be null and is forwarded as is; without an id the
						// link is swallowed and no screen opens.
						String id = data.getQueryParameter("id");
						String comment = data.getQueryParameter("comment");

						if (id != null) {
							Intent intent = new Intent(WebActivity.this,
									FriendInfoActivity.class);
							intent.putExtra("id", id);
							intent.putExtra("comment", comment);
							intent.putExtra("type", "normal");
							startActivity(intent);
							return true;
						}
					}
				} else if (data.getHost() != null
						&& data.getHost().equals("test")) {
					String id = data.getPath().substring(1);
					if (!id.equals("")) {
						List<CeceItem> testItemList = CeceItemCache
								.testFragmentList(WebActivity.this);
						// The loop has no break, so when ids repeat the last matching item wins.
						for (int i = 0; i < testItemList.size(); i++) {
							if (testItemList.get(i).id.equals(id)) {
								selectedItem = testItemList.get(i);
							}
						}
						if (selectedItem != null) {
							Intent intent = new Intent(WebActivity.this,
									AppDialogActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("id", selectedItem.id);
							bundle.putString("title", selectedItem.title);
							bundle.putString("icon", selectedItem.icon);
							bundle.putString("tip", selectedItem.tip);
							bundle.putString("cat", selectedItem.cat);
							intent.putExtras(bundle);
							startActivity(intent);
							return true;
						}

					}
				} else {
					// Any other host is passed whole to proxy.handleUrl.
					proxy.handleUrl(url);
					handled = true;
				}
				// Every custom-scheme URL reports handled, even when no branch acted, so the
				// WebView never tries to load it.
				handled = true;
			} else {
				Log.i(WebActivity.class.getSimpleName(), "failed:" + url);
			}
			return handled;

		}

		/**
		 * Sets the site link for the chosen platform before posting, with a ShareListener built
		 * around this client.
		 */
		private void shareWith(SHARE_MEDIA media) {
			socialService.setAppWebSite(media, "http://www.app-site.example");
			socialService.postShare(WebActivity.this, media,
					new ShareListener(this));
		}

	}

	private final class WebChromeHandler extends WebChromeClient {
		/**
		 * All three overloads do the same thing: they ignore acceptType and capture, always ask
		 * for images, and use request code 1, which onActivityResult matches.
		 */
		public final void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType) {
			WebActivity.this.fileUploadCallback = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			WebActivity.this.startActivityForResult(
					Intent.createChooser(i, "File Chooser"), 1);
		}

		public final void openFileChooser(ValueCallback<Uri> uploadMsg) {
			WebActivity.this.fileUploadCallback = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			WebActivity.this.startActivityForResult(
					Intent.createChooser(i, "File Chooser"), 1);
		}

		public final void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {
			WebActivity.this.fileUploadCallback = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			WebActivity.this.startActivityForResult(
					Intent.createChooser(i, "File Chooser"), 1);
		}

		@Override
		public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			String message = consoleMessage.message();
			int lineno = consoleMessage.lineNumber();

			// Page console output is logged under the tag "[WebView]" with its line number; the
			// return value is left to the base class.
			Log.i("[WebView]", "line:" + lineno + "=>" + message);
			return super.onConsoleMessage(consoleMessage);
		}

		@Override
		public final void onConsoleMessage(String message, int lineNumber,
				String sourceID) {
			Log.i("[WebView]", "line:" + lineNumber + "=>" + message);
			super.onConsoleMessage(message, lineNumber, sourceID);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Umeng looks up a single sign-on handler by request code, so a Sina sign-on result is
		// passed back to it before the upload check.
		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, intent);
		}

		if (requestCode == 1 && fileUploadCallback != null) {
			// A cancelled or empty pick still calls the callback, with null, so the page's file
			// input is released. Clearing the field afterwards keeps a later result from reaching
			// the same callback.
			Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			fileUploadCallback.onReceiveValue(result);
			fileUploadCallback = null;
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void hideToolbar() {
		// Rebuilding the options menu runs onCreateOptionsMenu again, which now skips the
		// Previous, Share and Forward items.
		hideMenu = true;
		supportInvalidateOptionsMenu();
	}
}

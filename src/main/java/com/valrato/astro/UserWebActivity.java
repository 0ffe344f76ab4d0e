/*
 * Shows one web page in a full-screen WebView: onCreate configures the view, then loads the URL
 * passed in the launching intent's "url" extra. After each page finishes loading, the page title
 * replaces the action bar title. The back key walks the view's history before it closes the
 * screen, and downloads are handed to WebDownloadListener.
 */
package com.valrato.astro;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.view.MenuItem;
import com.valrato.cc.util2.CommonUtils2;

public class UserWebActivity extends ZhiXinLuActivity {
	
	private WebView webView;
	public static String className = UserWebActivity.class.getName();

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		webView = (WebView) findViewById(R.id.webview);
		// Every request from this view sends a fixed mobile user agent prefixed with
		// app_browser_android.
		webView.getSettings().setUserAgentString("app_browser_android Mozilla/5.0 (Linux; U; Android 2.2; en-gb; Nexus One Build/FRF50) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT) ;
        // The app cache is capped at 8 * 1024 * 1024 bytes, which is 8 MiB.
        webView.getSettings().setAppCacheMaxSize(8*1024*1024);
        webView.getSettings().setAppCacheEnabled(true);
        
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
        
        // The client is set after loadUrl starts, but loading runs asynchronously, so
        // onPageFinished still fires for the first page.
        webView.setWebViewClient(new UserPageClient());
        
        webView.setDownloadListener(new WebDownloadListener(this));
    }
	@Override
	public void onBackPressed() {
		if ( webView.canGoBack() ) {
			webView.goBack();
		} else {
			finish();
		}
	}
	private final class UserPageClient extends WebViewClient {
		@Override
        public final void onPageFinished(WebView view, String url) {
        	String title = view.getTitle();
        	// A blank or missing title leaves the previous action bar title in place.
        	if ( CommonUtils2.isNotBlank(title) ) {
        		getSherlock().getActionBar().setTitle(title);
        	}
        	super.onPageFinished(view, url);
        }
	}
	public void hideToolbar() {
		MenuItem menuItem = (MenuItem) webView.findViewById(10503);
		menuItem.setVisible(false);
	}
}

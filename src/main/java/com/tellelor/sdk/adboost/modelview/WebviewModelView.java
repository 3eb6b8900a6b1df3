/*
 * Shows a JavaScript-enabled WebView in the host activity and connects it to JSBridge. JavaScript
 * prompt() calls go to JSBridge.callJsPrompt with this presenter, and the bridge script is
 * injected after each page finishes loading. The lifecycle hooks are empty, getPlacementId returns
 * null and back returns true, for subclasses to override.
 */
package com.tellelor.sdk.adboost.modelview;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fineboost.utils.jsbridge.JSBridge;
import com.tellelor.sdk.R;

public class WebviewModelView implements BaseModelView {
	private String url;
	Activity activity;
	WebView webView;

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		// 设置变量
		this.activity = activity;
		// activity is used without a null check, so it must not be null.
		if (activity.getIntent() != null) {
			url = activity.getIntent().getStringExtra("url");
		}
		
		activity.setContentView(R.layout.tellelor_web);
		
		webView = activity.findViewById(R.id.tellelor_webView);
		
		// 设置Webview
		webView.getSettings().setJavaScriptEnabled(true);
		// DOM storage lets the page keep data in local storage.
		webView.getSettings().setDomStorageEnabled(true); // 支持给h5用的sp
		
		// 为JSB提供桥梁
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
				// The bridge result is what the page's prompt() call receives, and returning true
				// stops the default prompt dialog.
				jsPromptResult.confirm(JSBridge.callJsPrompt(WebviewModelView.this.activity, webView, WebviewModelView.this, message));
				return true;
			}
		});
		
		// 页面加载完成后注入JSBridge脚本
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView webView, String url) {
				super.onPageFinished(webView, url);
				// This runs after every finished load, reloads included, so each page gets the
				// bridge script.
				JSBridge.injectJs(webView);
			}
		});
		
		// With no "url" extra the view stays blank until a subclass loads its own page.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onResume() {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public String getPlacementId() {
		return null;
	}

	@Override
	public boolean onBackPressed() {
		return true;
	}

}

/*
 * Shows a full-screen WebView for the URL in the intent's data. The "activity_triggertype" extra
 * is clamped to 1–3, and all three cases build the same screen: a white RelativeLayout with the
 * WebView filling it and a large spinner centred on top. ProgressChromeClient hides the spinner at
 * full progress, and WebViewHolder handles page navigation. The androidCallBack bridge is attached
 * only when isOwnPage accepts the URL. Back steps through the WebView's history, and the current
 * URL is saved and reloaded across state restores.
 */
package net.cyneza.credit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import net.cyneza.credit.core.CreditManager;
import net.cyneza.credit.link.WebViewHelper;

public class CynezaWebViewActivity extends Activity {
	static final String TAG = "------------->";
	private WebView webView;
	private WebViewHelper jsBridge;
	private String url;
	private int triggerType;
	ProgressBar progressBar = null;

	private AsyncTask urlTask = new WebViewUrlTask(this);
	private WebViewClient webClient = new WebViewHolder(this);
	private WebChromeClient chromeClient = new ProgressChromeClient(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = this.getIntent();
		int mtriggerType = 1;
		if (intent == null) {
			mtriggerType = 1;
		} else {
			mtriggerType = intent.getIntExtra("activity_triggertype", 1);
			// A missing intent or an out-of-range value falls back to 1: 0 and 4 both become 1.
			if (mtriggerType <= 0 || mtriggerType > 3) {
				mtriggerType = 1;
			}
		}
		triggerType = mtriggerType;
		// All three cases do the same work; triggerType matters again only in onDestroy, where
		// type 2 gets its own check.
		switch (triggerType) {
			case 1:
				Intent i = getIntent();
				RelativeLayout layout = new RelativeLayout(this);
				layout.setBackgroundColor(Color.WHITE);
				webView = new WebView(this);
				webView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
				// JavaScript runs on every page, while the Java bridge depends on the host check
				// below.
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setBuiltInZoomControls(false);
				// With multiple windows enabled, window-opening requests are passed to
				// ProgressChromeClient.onCreateWindow.
				webView.getSettings().setSupportMultipleWindows(true);
				webView.setWebChromeClient(chromeClient);
				webView.setWebViewClient(webClient);
				layout.addView(webView);
				progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
				progressBar.setId(5000);
				progressBar.setMax(100);
				progressBar.setProgress(0);
				progressBar.setSecondaryProgress(0);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
																							RelativeLayout.LayoutParams.WRAP_CONTENT,
																							RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Centred over the WebView; being added later, it is drawn on top of it.
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				layout.addView(progressBar, layoutParams);
				this.setContentView(layout);
				url = i.getDataString();
				jsBridge = new WebViewHelper(webView);
				// The host is checked against the URL loaded at creation.
				if (isOwnPage(url))
					webView.addJavascriptInterface(jsBridge, "androidCallBack");
				webView.loadUrl(url);
				break;
			case 2:
				Intent i2 = getIntent();
				RelativeLayout layout2 = new RelativeLayout(this);
				layout2.setBackgroundColor(Color.WHITE);
				webView = new WebView(this);
				webView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setBuiltInZoomControls(false);
				webView.getSettings().setSupportMultipleWindows(true);
				webView.setWebChromeClient(chromeClient);
				webView.setWebViewClient(webClient);
				layout2.addView(webView);
				progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
				progressBar.setId(5000);
				progressBar.setMax(100);
				progressBar.setProgress(0);
				progressBar.setSecondaryProgress(0);
				RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
																							RelativeLayout.LayoutParams.WRAP_CONTENT,
																							RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
				layout2.addView(progressBar, layoutParams2);
				this.setContentView(layout2);
				url = i2.getDataString();
				jsBridge = new WebViewHelper(webView);
				if (isOwnPage(url))
					webView.addJavascriptInterface(jsBridge, "androidCallBack");
				webView.loadUrl(url);
				break;
			case 3:
				Intent i3 = getIntent();
				RelativeLayout layout3 = new RelativeLayout(this);
				layout3.setBackgroundColor(Color.WHITE);
				webView = new WebView(this);
				webView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setBuiltInZoomControls(false);
				webView.getSettings().setSupportMultipleWindows(true);
				webView.setWebChromeClient(chromeClient);
				webView.setWebViewClient(webClient);
				layout3.addView(webView);
				progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
				progressBar.setId(5000);
				progressBar.setMax(100);
				progressBar.setProgress(0);
				progressBar.setSecondaryProgress(0);
				RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
																							RelativeLayout.LayoutParams.WRAP_CONTENT,
																							RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT);
				layout3.addView(progressBar, layoutParams3);
				this.setContentView(layout3);
				url = i3.getDataString();
				jsBridge = new WebViewHelper(webView);
				if (isOwnPage(url))
					webView.addJavascriptInterface(jsBridge, "androidCallBack");
				webView.loadUrl(url);
				break;
			default:
				finish();
				break;
		}
	}

	/** Only the SDK's own pages get the androidCallBack bridge. */
	static boolean isOwnPage(String url) {
		// An exact host match: a URL whose host is "test.service.example" passes, a subdomain of
		// it does not. A null URL returns false before parsing, and a string with no host gives a
		// null host, which fails the equals.
		return url != null && "test.service.example".equals(Uri.parse(url).getHost());
	}

	@Override
	protected void onDestroy() {
		if (this.triggerType == 2) {
			try {
				if (CreditManager.getInstance().dataListener != null) {
					CreditManager.getInstance();
				}
			} catch (Exception e) {
			}
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stays true when the key steps back through history, so the activity is not closed.
		boolean result = true;
		// 点击返回键网页回到它的上一个请求
		if (((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())) {
			webView.goBack();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		String url = savedInstanceState.getString("url");
		if (url != null) {
			// The restored URL is checked again: if it is not an own page, the bridge added in
			// onCreate is removed before loading.
			if (!isOwnPage(url))
				webView.removeJavascriptInterface("androidCallBack");
			webView.loadUrl(url);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the current URL is saved; the WebView's back history is not kept.
		if (webView.getUrl() != null) {
			outState.putString("url", webView.getUrl());
		}
	}
}

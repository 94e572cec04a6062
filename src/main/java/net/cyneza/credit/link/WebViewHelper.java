/*
 * Keeps a reference to the web view it is attached to and nothing more.
 */
package net.cyneza.credit.link;

import android.webkit.WebView;

/**
 * The object the SDK's web view hands its pages as androidCallBack.
 */
public final class WebViewHelper {
	private final WebView webView;

	public WebViewHelper(WebView webView) {
		this.webView = webView;
	}
}

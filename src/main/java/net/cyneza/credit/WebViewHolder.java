package net.cyneza.credit;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The SDK web view's client: web links load in the view, other links go to UrlRouter.
 */
final class WebViewHolder extends WebViewClient {
	final CynezaWebViewActivity context;

	WebViewHolder(CynezaWebViewActivity context) {
		this.context = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return false;
		}
		new ClientUrlTask(this).execute(new String[] { url });
		return true;
	}
}

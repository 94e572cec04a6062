/*
 * Lets the web view load http and https pages itself and hands every other scheme to a
 * ClientUrlTask built with this holder.
 */
package net.cyneza.credit;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The SDK web view's client: web links load in the view, other links go to UrlRouter. A page
 * away from the SDK's own host takes the bridge away for the rest of the view's life.
 */
final class WebViewHolder extends WebViewClient {
	final CynezaWebViewActivity context;

	WebViewHolder(CynezaWebViewActivity context) {
		this.context = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("http://") || url.startsWith("https://")) {
			if (!CynezaWebViewActivity.isOwnPage(url)) {
				view.removeJavascriptInterface("androidCallBack");
			}
			// Returning false lets the WebView load the page itself; returning true below tells it
			// the task takes care of the link.
			return false;
		}
		new ClientUrlTask(this).execute(new String[] { url });
		return true;
	}
}

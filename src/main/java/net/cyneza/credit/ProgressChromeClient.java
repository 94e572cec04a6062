/*
 * Serves CynezaWebViewActivity's WebView: it hides the activity's spinner once page progress
 * reaches 100 and accepts every new-window request.
 */
package net.cyneza.credit;

import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
	private CynezaWebViewActivity activity;

	ProgressChromeClient(CynezaWebViewActivity owner) {
		super();
		this.activity = owner;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		// progressBar is assigned in the activity's onCreate, hence the null check; once hidden it
		// is not shown again for later pages.
		if (newProgress >= 100 && activity.progressBar != null) {
			activity.progressBar.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final boolean onCreateWindow(
	WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
		// Returns true for every request without using resultMsg.
		return true;
	}
}

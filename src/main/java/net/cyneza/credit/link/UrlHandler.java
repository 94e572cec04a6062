/*
 * Hands a link to UrlRouter on a new thread for each call. openUrl returns at once, and the
 * router's blocking requests stay off the caller's thread.
 */
package net.cyneza.credit.link;

import android.content.Context;

/**
 * Opens an ad's link from the UI thread: the routing, which may ask the server, runs on a thread
 * of its own.
 */
public final class UrlHandler {
	private final Context context;

	public UrlHandler(Context context) {
		this.context = context;
	}

	public final void openUrl(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				new UrlRouter(context).routeUrl(context, url);
			}
		}).start();
	}
}

/*
 * Routes the first String argument through UrlRouter.routeUrl on a background thread, using the
 * owning activity as the context, and returns nothing.
 */
package net.cyneza.credit;

import android.os.AsyncTask;

import net.cyneza.credit.link.UrlRouter;

final class WebViewUrlTask extends AsyncTask {
	private CynezaWebViewActivity activity;

	WebViewUrlTask(CynezaWebViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] src) {
		// execute must be given String arguments; only param[0] is used.
		String[] param = (String[]) src;
		UrlRouter router = new UrlRouter(activity);
		router.routeUrl(activity, param[0]);
		return null;
	}

}

/*
 * Routes the first String argument through UrlRouter.routeUrl on a background thread, using the
 * owning WebViewHolder's context, and returns nothing.
 */
package net.cyneza.credit;

import android.os.AsyncTask;

import net.cyneza.credit.link.UrlRouter;

final class ClientUrlTask extends AsyncTask {
	private WebViewHolder owner;

	ClientUrlTask(WebViewHolder owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected final Object doInBackground(Object[] src) {
		// execute must be given String arguments; the cast fails for any other array type.
		String[] param = (String[]) src;
		UrlRouter router = new UrlRouter(owner.context);
		router.routeUrl(owner.context, param[0]);

		return null;
	}

}

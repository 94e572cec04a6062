/*
 * Routes a link by the part before ://. For an app link it asks CpaConfigTask or AppConfigTask for
 * the app's details before downloading or launching the app. routeUrl blocks on these requests, so
 * it has to run off the UI thread.
 */
package net.cyneza.credit.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Timer;

import net.cyneza.credit.core.AppConfigTask;
import net.cyneza.credit.core.CpaConfigTask;
import net.cyneza.credit.core.DownloadManager;
import net.cyneza.credit.core.LaunchAppTask;
import net.cyneza.credit.core.TaskResult;
import net.cyneza.credit.core.WebViewIntents;
import net.cyneza.credit.model.AppInfo;
import net.cyneza.credit.model.OpenAppInfo;

/**
 * Opens a link off the UI thread: mcpa://<id> downloads the offered app, mopenapp://<id> launches
 * the installed app, any other link shows in the SDK's web view.
 */
public final class UrlRouter {

	/** The link is opened with the context routeUrl is given. */
	public UrlRouter(Context context) {
	}

	public final void routeUrl(Context context, String url) {
		if (url == null) {
			return;
		}
		String[] parts = url.split("://", 2);
		String scheme = parts.length == 2 ? parts[0] : "";
		if (scheme.equals("mcpa")) {
			TaskResult result = new CpaConfigTask(context, parts[1]).execute();
			DownloadManager.getInstance().enqueue((AppInfo) result.data, false);
		} else if (scheme.equals("mopenapp")) {
			AppConfigTask task = new AppConfigTask(context, parts[1]);
			OpenAppInfo app = (OpenAppInfo) task.execute().data;
			if (app != null) {
				// The launch runs at once, on the timer's daemon thread.
				new Timer(true).schedule(new LaunchAppTask(task, app.appUid), 0);
			}
		} else {
			Intent intent = WebViewIntents.createWebViewIntent(context);
			intent.setData(Uri.parse(url));
			context.startActivity(intent);
		}
	}
}

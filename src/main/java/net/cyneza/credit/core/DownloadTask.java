/*
 * AsyncTask that downloads a URL into a file on a background thread, passing a Handler through to
 * FileUtils so progress and completion can be reported.
 */
package net.cyneza.credit.core;

import android.os.AsyncTask;
import android.os.Handler;

import java.io.File;

import net.cyneza.credit.link.FileUtils;

final class DownloadTask extends AsyncTask {
	private UpdateChecker checker;

	public DownloadTask(UpdateChecker checker) {
		super();
		this.checker = checker;
	}

	@Override
	protected Object doInBackground(Object... args) {
		boolean success = false;
		// args must be the URL, the target File and the Handler, in that order, as
		// InstallClickListener supplies them; any other order fails the casts.
		String url = args[0].toString();
		File target = (File) args[1];
		Handler handler = (Handler) args[2];
		success = FileUtils.downloadToFile(url, target, handler);
		return success;
	}

	@Override
	protected void onPostExecute(Object result) {

	}
}

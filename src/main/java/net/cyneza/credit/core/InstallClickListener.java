/*
 * Positive-button handler of the update dialog: it starts the UpdateChecker's DownloadTask with
 * the update URL, target APK file and progress Handler, in the order DownloadTask reads them.
 */
package net.cyneza.credit.core;

import android.content.DialogInterface;

final class InstallClickListener implements DialogInterface.OnClickListener {
	private ShowUpdateDialog dialog;

	public InstallClickListener(ShowUpdateDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.dialog.checker.downloadTask.execute(
				this.dialog.checker.updateUrl, this.dialog.checker.apkFile,
				this.dialog.checker.handler);

	}
}

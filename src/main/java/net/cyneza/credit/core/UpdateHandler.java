/*
 * Handles the update flow's messages on the checker's handler thread. Message 100 posts the update
 * dialog on the Activity's UI thread, and message 1 shows a download progress notification with
 * arg1 as the percentage. Message 0 shows a plain update notice. Message 2 receives the downloaded
 * APK in obj and deletes it unless its package name and signatures match the installed app;
 * otherwise it posts an install notification and opens the package installer.
 */
package net.cyneza.credit.core;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.Arrays;

final class UpdateHandler extends Handler {
	private UpdateChecker checker;

	public UpdateHandler(UpdateChecker checker) {
		super();
		this.checker = checker;
	}

	/**
	 * Accepts the APK only if it parses, declares this same package, and carries a non-empty
	 * signature array equal to the installed one; any exception means reject.
	 */
	private boolean isSignedLikeInstalledApp(File file) {
		try {
			PackageManager pm = this.checker.context.getPackageManager();
			String packageName = this.checker.context.getPackageName();
			PackageInfo archive = pm.getPackageArchiveInfo(
					file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || !packageName.equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			// Arrays.equals compares position by position, so the same signatures in a different
			// order do not match.
			return archive.signatures != null && archive.signatures.length > 0
					&& installed.signatures != null
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		switch (what) {

		case 0:
			Notification notification = new Notification(0, String.format(
					"%s最新版本更新！", this.checker.appName), System.currentTimeMillis());
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults |= Notification.DEFAULT_SOUND;

			String text = String
					.format("%s最新版本更新！", this.checker.appName);

			PendingIntent contentIntent = PendingIntent.getService(
					this.checker.context, 0, null,
					PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT);

			notification.setLatestEventInfo(this.checker.context,
					this.checker.appName, text, contentIntent);

			// All update notifications use the app name's hash as their id, so progress and
			// install notices replace each other instead of stacking.
			this.checker.notificationManager.notify(this.checker.appName.hashCode(),
					notification);
			return;
		case 1:
			// arg1 appears in the text as the percentage, so 42 shows as 42%.
			int progress = msg.arg1;

			Notification notification2 = new Notification(
					android.R.drawable.stat_sys_download, String.format(
							"%s最新版本更新！", this.checker.appName), System
							.currentTimeMillis());
			notification2.flags |= Notification.FLAG_AUTO_CANCEL;

			String title2 = String.format("%s最新版本更新！", this.checker.appName);
			String text2 = "下载进度:" + progress + "%";
			PendingIntent contentIntent2 = PendingIntent.getService(
					this.checker.context, 0, new Intent(),
					PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT);
			notification2.setLatestEventInfo(this.checker.context, title2,
					text2, contentIntent2);
			this.checker.notificationManager.notify(this.checker.appName.hashCode(),
					notification2);
			return;

		case 2:
			File file = (File) msg.obj;
			// A null or mismatching file stops here, and the mismatching file is deleted, so
			// neither the install notification nor the installer appears.
			if (file == null || !isSignedLikeInstalledApp(file)) {
				if (file != null) {
					file.delete();
				}
				return;
			}

			int iconId = this.checker.context.getApplicationInfo().icon;

			Notification notification3 = new Notification(iconId, String.format(
					"%s最新版本更新！", this.checker.appName), System.currentTimeMillis());
			notification3.flags |= Notification.FLAG_AUTO_CANCEL;

			String title3 = String.format("%s最新版本更新！", this.checker.appName);
			String text3 = "点击安装最新版本";
			Intent intent = new Intent();
			// NEW_TASK lets startActivity below work from a context that is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("android.intent.action.VIEW");
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			PendingIntent contentIntent3 =  PendingIntent.getActivity(
					this.checker.context, 0, intent,
					PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT);
			notification3.setLatestEventInfo(this.checker.context, title3,
					text3, contentIntent3);
			this.checker.notificationManager.notify(this.checker.appName.hashCode(),
					notification3);

			// The installer opens at once as well; the notification lets the user reopen it later.
			this.checker.context.startActivity(intent);
			return;
		// If the context is not an Activity the cast throws, the exception is swallowed, and
		// control falls through to default, which just returns.
		case 100:
			try {
				((Activity) this.checker.context)
						.runOnUiThread(this.checker.dialogRunnable);
				return;
			} catch (Exception e) {

			}
			
		default:
			return;

		}
	}
}

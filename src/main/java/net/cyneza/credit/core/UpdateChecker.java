/*
 * Decides whether the host app should update itself and, if so, starts the update flow. The
 * constructor wires up the shared Handler, the dialog Runnable and the DownloadTask, and reads the
 * app's info, package version, display name and notification service. execute compares the
 * installed versionCode with the version AppConfig advertises. When auto-update is on and the
 * advertised version is higher, it picks the APK path and sends message 100 so the handler shows
 * the dialog. Offline, it returns code -2.
 */
package net.cyneza.credit.core;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.File;

import net.cyneza.credit.link.FileUtils;
import net.cyneza.credit.link.NetworkChecker;

public final class UpdateChecker extends CreditTask {
	/**
	 * Replaced by AppConfig's download URL each time execute runs, and read when the install
	 * button starts the download.
	 */
	String updateUrl;
	private PackageInfo packageInfo;
	ApplicationInfo appInfo;
	String appName;
	/**
	 * The Handler is bound to the looper of the thread that builds the checker; it drives the
	 * prompt, the progress notifications and the install step.
	 */
	final Handler handler;

	Runnable dialogRunnable;

	AsyncTask downloadTask;

	
	NotificationManager notificationManager;

	File apkFile;

	Context context;
	
	public UpdateChecker(Context context) {
		this.updateUrl = "http://test.adserver.example/appscore4/adcore.bin?trackInfoStr=a3fd9fd54beb601cd3454788dd9478a9f7ac75ad85a178c5102f5221e23d64445fa838704dc23a4ecfbcca64f4142afb4d0c7ba96379bd01d3878cae64f3f943c902593df6ea30e3";

		this.handler = new UpdateHandler(this);

		this.dialogRunnable = new ShowUpdateDialog(this);

		this.downloadTask = new DownloadTask(this);

		this.context = context;
		try {
			appInfo = context.getApplicationInfo();
			PackageManager manager = context.getPackageManager();
			packageInfo = manager.getPackageInfo(context.getPackageName(), 0);

			int stringId = appInfo.labelRes;
			Resources resources = context.getResources();
			// Uses the label string resource when one is set, otherwise the package manager's
			// label; the name also names the APK file and keys its notifications.
			String appName = stringId == 0 ? manager.getApplicationLabel(appInfo).toString() : resources.getString(stringId);
			this.appName = appName;

			NotificationManager service = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			this.notificationManager = service;
		} catch (Exception e) {

		}

	}

	@Override
	public TaskResult execute() {
		

		TaskResult result = new TaskResult(this);
		
		NetworkChecker checker = new NetworkChecker(context);
		if (!checker.isNetworkAvailable()) {
			result.code = -2;
			return result;
		}
		
		this.updateUrl = AppConfig.appDownUrl;
		try {
			// A non-numeric version, or a packageInfo the constructor could not read, throws and
			// is ignored, so no update is offered. For example, installed 3 and advertised "5"
			// gives 3 < 5 and the dialog is requested.
			int newVersion = Integer.parseInt(AppConfig.appVersion);
			int oldVersion = packageInfo.versionCode;
			if (AppConfig.autoUpdate && oldVersion < newVersion) {
				this.apkFile = new File(FileUtils.getDownloadDir(),
						appName + ".apk");
				handler.sendEmptyMessage(100);
			}
		} catch (Exception e) {

		}
		return result;
	}

}

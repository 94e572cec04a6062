/*
 * Posts status-bar notifications through the system NotificationManager. showNotification launches
 * the caller's intent when tapped, while showDownloadNotification uses the download-done icon and
 * an empty new-task intent and cancels itself when tapped. Both tag the notification with a
 * caller-chosen id, so posting again with the same id replaces the earlier notification.
 */
package net.cyneza.credit.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public final class NotificationUtil {

	private static final String TAG = "------------->";

	public static void showNotification(Context context, int id, int icon, String ticker, String title, String text, Intent intent) {
		Notification notification = new Notification(icon, ticker, System.currentTimeMillis());
		// Request code 0 and flags 0 are used for every call.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		notification.setLatestEventInfo(context, title, text, pendingIntent);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(id, notification);
	}
	
	public static void showDownloadNotification(Context context, int id, String title, String content) {
		Notification notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download_done;
		notification.tickerText = content;
		notification.when = System.currentTimeMillis();
		notification.flags= Notification.FLAG_AUTO_CANCEL;
		
		// The intent names no target, so tapping only dismisses the notification because of
		// FLAG_AUTO_CANCEL.
		notification.setLatestEventInfo(context, title, content, PendingIntent.getActivity(context, 0, new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK), 0));
		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(id, notification);
	}
}

/*
 * Drives the download offer from end to end against the shared AdServer. A mcpa link makes
 * UrlHandler fetch the app's details, log the download, save the file and open the package
 * installer. A notification keyed by the hash of the app id tracks the download.
 * CreditManager.sessionData holds the pending package until its install broadcast credits points
 * and starts the app. Other tests cover a failed download, TaskQueue's limits and the mopenapp
 * link, which launches only apps already installed.
 */
package net.cyneza.credit.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dramerel.Host;

import adserver.AdServer;

import java.io.File;

import net.cyneza.credit.SdkTestSupport;
import net.cyneza.credit.link.UrlHandler;
import net.cyneza.credit.link.UrlRouter;
import net.cyneza.credit.model.AppInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
	private AdServer server;
	private Application context;

	@Before
	public void setUp() throws Exception {
		server = AdServer.start();
		context = (Application) SdkTestSupport.freshSdk();
	}

	/**
	 * Notifications are posted under appId.hashCode(), so this finds the one for a given app, or
	 * null once it has been cancelled.
	 */
	private Notification notification(String appId) {
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(appId.hashCode());
	}

	private static AppInfo app(String id, String appUid, String url) throws Exception {
		return AppInfo.fromJson(new JSONObject().put("id", id).put("appUid", appUid).put("name", appUid)
				.put("downUrl", url));
	}

	@Test
	public void downloadLinkFetchesLogsAndOffersAppThenItsInstallIsCreditedAndStarted() throws Exception {
		int before = server.pointsOf(DeviceInfo.getInstance().imei);
		int logs = server.downloadLogs.size();
		new UrlHandler(context).openUrl("mcpa://e102");
		// The download finishes away from the test thread, so up to ten seconds are allowed for
		// the installer intent to appear.
		assertTrue(Host.runUntil(() -> shadowOf(context).peekNextStartedActivity() != null, 10000));
		Intent install = shadowOf(context).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// 20480 bytes is the size the catalogue gives com.example.notes; the server uses that size
		// as the file length.
		assertEquals(20480, new File(install.getData().getPath()).length());
		// Only logs added during this test are read, starting at the count taken before the link
		// was opened.
		assertEquals("102", server.downloadLogs.get(logs).get("downAppId"));
		Notification done = notification("102");
		assertEquals("下载完毕", done.tickerText);
		assertEquals("Quick Notes", shadowOf(done).getContentTitle());
		assertEquals(install.getData(), shadowOf(done.contentIntent).getSavedIntent().getData());
		assertTrue(CreditManager.getInstance().sessionData.containsKey("com.example.notes"));

		SdkTestSupport.installApp(context, "com.example.notes");
		context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
		assertTrue(Host.runUntil(() -> !CreditManager.getInstance().sessionData.containsKey("com.example.notes"), 5000));
		// The local total must equal the server total from before, plus the 20 points the install
		// earns.
		assertEquals(before + 20, ScoreStore.getScores(context));
		assertNull(notification("102"));
		assertEquals("com.example.notes", shadowOf(context).getNextStartedActivity().getPackage());
	}

	@Test
	public void failedDownloadIsNotified() throws Exception {
		// The /missing/ path matches none of the server's routes, so the server answers 404 and
		// the download fails.
		AppDownloadTask task = new AppDownloadTask(new TaskQueue(), app("901", "com.example.gone",
				"http://api.example/missing/gone.apk"), false);
		// Building the task already posts the preparing notification. The test waits up to a
		// second for it, then runs the download on this thread.
		Host.runUntil(() -> notification("901") != null, 1000);
		assertEquals("准备下载安装...", shadowOf(notification("901")).getContentText());
		task.downloadAndInstall();
		assertEquals("下载失败", notification("901").tickerText);
		assertNull(shadowOf(context).getNextStartedActivity());
	}

	@Test
	public void queueTakesEachAppOnceAndAtMostSixtyFour() throws Exception {
		TaskQueue queue = new TaskQueue();
		assertNotNull(queue.offer(app("1", "com.example.a", "http://api.example/files/a.apk"), true));
		// The same id, with the package name in another case, counts as a duplicate, so offer
		// returns null.
		assertNull(queue.offer(app("1", "COM.EXAMPLE.A", "http://api.example/files/a.apk"), true));
		for (int i = 2; i <= 64; i++) {
			assertNotNull(queue.offer(app("" + i, "com.example.a" + i, "http://api.example/files/a.apk"), true));
		}
		// Ids 1 to 64 fill the queue, so the 65th distinct app is refused.
		assertNull(queue.offer(app("65", "com.example.last", "http://api.example/files/a.apk"), true));
		assertFalse(DownloadManager.getInstance().enqueue(null, false));
		assertFalse(DownloadManager.getInstance().enqueue(new AppInfo(), false));
	}

	@Test
	public void openAppLinkLaunchesTheAppOnlyWhenInstalled() throws Exception {
		new UrlRouter(context).routeUrl(context, "mopenapp://e104");
		// The condition never holds, so this only lets 300 ms pass for the routed request before
		// checking that nothing was launched.
		Host.runUntil(() -> false, 300);
		assertNull(shadowOf(context).getNextStartedActivity());
		SdkTestSupport.installApp(context, "com.example.chess");
		new UrlRouter(context).routeUrl(context, "mopenapp://e104");
		assertTrue(Host.runUntil(() -> shadowOf(context).peekNextStartedActivity() != null, 5000));
		assertEquals("com.example.chess", shadowOf(context).getNextStartedActivity().getPackage());
	}
}

/*
 * Exercises the CynezaCredit entry points against the local ad server on a fresh SDK. The tests
 * cover starting through the game's service, init with a points threshold, calls before init, the
 * signed offer wall, push popups and the feedback task. Activities and services the SDK starts are
 * read back from the application's shadow, notifications from the shadow notification manager, and
 * dialogs from the latest shown dialog. nextActivity waits for an asynchronous start before taking
 * it.
 */
package net.cyneza.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.dramerel.Host;
import com.dramerel.R;
import com.dramerel.common.WarnService;

import adserver.AdServer;

import net.cyneza.credit.core.AppConfig;
import net.cyneza.credit.core.CreditManager;
import net.cyneza.credit.core.DeviceInfo;
import net.cyneza.credit.core.InstallReceiverManager;
import net.cyneza.credit.core.ScoreStore;
import net.cyneza.credit.core.TaskFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CynezaCreditTest {
	private AdServer server;
	private Application context;

	@Before
	public void setUp() throws Exception {
		server = AdServer.start();
		context = (Application) SdkTestSupport.freshSdk();
	}

	private NotificationManager notifications() {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private Intent nextActivity() throws Exception {
		// Waits up to 5 s; if nothing starts, getNextStartedActivity returns null and the caller's
		// assertion fails on it.
		Host.runUntil(() -> shadowOf(context).peekNextStartedActivity() != null, 5000);
		return shadowOf(context).getNextStartedActivity();
	}

	@Test
	public void gameServiceStartsSdkThatActivatesConfiguresPushesAndSyncsPoints() throws Exception {
		// This only creates the game's service; Host.startServices then starts what it asked for,
		// after which the SDK service instance must exist.
		Robolectric.buildService(WarnService.class).create();
		Host.startServices();
		assertNotNull(CynezaCreditService.getInstance());
		// Activation, configuration, the push notification and the point sync all finish
		// asynchronously, and both signals together mark the end of start-up.
		assertTrue(Host.runUntil(() -> ScoreStore.isServerSynced(context)
				&& shadowOf(notifications()).size() == 1, 10000));
		assertTrue(context.getSharedPreferences("app_data", 0).getBoolean("isActived", false));
		assertEquals("1", AppConfig.appVersion);
		assertTrue(InstallReceiverManager.isRegistered());
		// The local score must equal what the server holds for this device's IMEI.
		assertEquals(server.pointsOf(DeviceInfo.getInstance().imei), ScoreStore.getScores(context));
		Notification push = shadowOf(notifications()).getAllNotifications().get(0);
		assertEquals("Install and earn 50 points", push.tickerText);
		assertTrue(AppConfig.isPushAdShownToday());
		// Showing today's push ad sets the per-day flag and leaves no API push due.
		assertEquals(false, AppConfig.isApiPushAdDue());
	}

	@Test
	public void tooFewPointsAfterInitOpensOfferWall() throws Exception {
		// A huge minScore with automatic activation makes any local total too low, so init opens
		// the offer wall; the finally block restores the shared catalogue for later tests.
		server.catalogue.getJSONObject("productInfo").put("autoActiveScore", true)
				.put("minScore", 1000000);
		try {
			CynezaCredit.init(context, "app-key", "channel-1");
			Intent offers = nextActivity();
			assertEquals(CynezaWebViewActivity.class.getName(), offers.getComponent().getClassName());
		} finally {
			server.catalogue.getJSONObject("productInfo").put("autoActiveScore", false).put("minScore", 0);
		}
	}

	@Test
	public void callsBeforeInitShowErrorDialog() {
		// Before init, showAd shows an Error dialog; setPushIcon also shows a dialog and starts no
		// service.
		CynezaCredit.showAd();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Error", shadowOf(dialog).getTitle());
		dialog.dismiss();
		CynezaCredit.setPushIcon();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(context).getNextStartedService());

		// a fresh process has no context for a dialog: the warning is logged
		ReflectionHelpers.setStaticField(CreditManager.class, "instance", null);
		// With CreditManager's instance cleared there is no context, so the warning is logged
		// under the Error tag at error level.
		CynezaCredit.showPopup();
		assertEquals(Log.ERROR, ShadowLog.getLogsForTag("Error").get(0).type);
	}

	@Test
	public void showAdOpensSignedOfferWallOrNetworkDialog() throws Exception {
		CynezaCredit.init(context, "app-key", "channel-1");
		Host.startServices();
		CynezaCredit.showAd();
		Intent offers = nextActivity();
		// The offer wall uses trigger type 2. Its token is the key-1 signature of this device's
		// IMEI with the app key, the channel, 0 and 20.
		assertEquals(2, offers.getIntExtra("activity_triggertype", 0));
		String url = offers.getDataString();
		assertTrue(url, url.startsWith("http://test.service.example:80/appscore4/webofferview.bin?model="));
		assertTrue(url, url.contains("&token=" + SignUtil.signWithKey1AndVersion(
				DeviceInfo.getInstance().imei, "app-key", "channel-1", 0, 20) + "&productId=app-key"));

		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network makes showAd show the network dialog and start no activity.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		CynezaCredit.showAd();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("网络不可用", shadowOf(dialog).getTitle());
		assertNull(shadowOf(context).getNextStartedActivity());
	}

	@Test
	public void popupNotifiesServersPushAdWithChosenIconAndTapGoesToService() throws Exception {
		CynezaCredit.init(context, "app-key", "channel-1");
		Host.startServices();
		Host.runUntil(() -> shadowOf(notifications()).size() == 1, 10000);
		// The start-up push is cleared first so that the popup's own notification is the single
		// one counted.
		notifications().cancelAll();
		CynezaCredit.setPushIcon();
		CynezaCredit.showPopup();
		assertTrue(Host.runUntil(() -> shadowOf(notifications()).size() == 1, 10000));
		Notification push = shadowOf(notifications()).getAllNotifications().get(0);
		assertEquals(R.drawable.push_icon, push.icon);
		assertEquals("Install and earn 50 points", push.tickerText);
		assertTrue((push.defaults & Notification.DEFAULT_SOUND) != 0);
		// A tap on the notification goes to CynezaCreditService with the e103 link as data, not
		// straight to an activity.
		Intent tap = shadowOf(push.contentIntent).getSavedIntent();
		assertEquals(CynezaCreditService.class.getName(), tap.getComponent().getClassName());
		assertEquals("mcpa://e103", tap.getDataString());
		// Resets the static notificationIcon that setPushIcon changed.
		AppConfig.notificationIcon = android.R.drawable.stat_notify_sync;
	}

	@Test
	public void feedbackTaskShowsFeedbackPage() throws Exception {
		// The showFeedback task starts its page synchronously, with trigger type 1.
		TaskFactory.createTask(context, "showFeedback", null).execute();
		Intent page = shadowOf(context).getNextStartedActivity();
		assertEquals(1, page.getIntExtra("activity_triggertype", 0));
		assertTrue(page.getDataString().startsWith(
				"http://test.service.example:80/appscore4/feedback.jsp?model="));
	}
}

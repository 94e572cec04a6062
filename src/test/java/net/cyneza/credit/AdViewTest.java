/*
 * Drives AdView banners end to end against the local ad server, with a fresh SDK for each test.
 * showBanner builds a visible activity hosting one banner and waits for its first ad. refresh
 * advances the main looper by the configured interval until a new ad view replaces the old one.
 * Tests then inspect the ad content and frame through fixed child positions, the form log store
 * and the show logs the server received. AppConfig fields are static, so tests that change them
 * set them back.
 */
package net.cyneza.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dramerel.Host;

import adserver.AdServer;

import java.io.File;
import java.util.concurrent.TimeUnit;

import net.cyneza.credit.core.AppConfig;
import net.cyneza.credit.core.ScoreStore;
import net.cyneza.credit.form.FormLogStore;
import net.cyneza.credit.view.FrameView;
import net.cyneza.credit.view.ImageAdView;
import net.cyneza.credit.view.TextAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {
	private AdServer server;
	private Context context;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		server = AdServer.start();
		context = SdkTestSupport.freshSdk();
	}

	/** A window whose layout holds a banner, shown, with the first ad up. */
	private AdView showBanner() {
		// Only create() runs here, so the content view is set before start, resume and visible
		// bring the window up.
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
		activity = controller.get();
		FrameLayout layout = new FrameLayout(activity);
		AdView banner = new AdView(activity, null);
		layout.addView(banner);
		activity.setContentView(layout);
		controller.start().resume().visible();
		Host.showWindow(activity, true);
		// the banners' animations draw frames only as the test's clock moves
		ShadowChoreographer.setPaused(true);
		// Waits up to 10 s for the banner to inflate its ad view and attach it as its own child,
		// because the first ad arrives asynchronously.
		assertTrue(Host.runUntil(() -> banner.bannerView instanceof ViewGroup
				&& banner.bannerView.getParent() == banner, 10000));
		return banner;
	}

	/**
	 * The ad content sits at child 0 of child 0 of the banner view; frame() returns the banner
	 * view's second child, which the tap tests click.
	 */
	private static View content(AdView banner) {
		return ((ViewGroup) ((ViewGroup) banner.bannerView).getChildAt(0)).getChildAt(0);
	}

	private static View frame(AdView banner) {
		return ((ViewGroup) banner.bannerView).getChildAt(1);
	}

	private void refresh(AdView banner) {
		View shown = banner.bannerView;
		// Idling the main looper for the refresh interval, in seconds, fires the scheduled
		// refresh. The wait then lasts until bannerView is a different object, and returns false
		// quietly after 5 s.
		ShadowLooper.idleMainLooper(AppConfig.adViewInterval, TimeUnit.SECONDS);
		Host.runUntil(() -> banner.bannerView != shown, 5000);
	}

	@Test
	public void bannerShowsCachedFormsInTurnLogsAndUploadsImpressionsAndPausesWhenHidden() {
		AdView banner = showBanner();
		for (String file : new String[] { "form_f1.dat", "resource_f1.dat", "resource_icon_f2.dat",
				"form_f3.dat", "MyFormBucket.dat" }) {
			assertTrue(file, new File(context.getFilesDir(), file).isFile());
		}
		assertTrue(content(banner) instanceof ImageAdView);
		int uploaded = server.showLogs.size();
		refresh(banner);
		assertTrue(content(banner) instanceof TextAdView);
		// One impression is logged locally after the first switch.
		assertEquals(1, FormLogStore.getInstance().getLogCount());
		refresh(banner);
		refresh(banner);
		// Three refreshes give three more uploads, counted from the size before refreshing, and
		// the first of these is for form f1.
		assertTrue(Host.runUntil(() -> server.showLogs.size() == uploaded + 3, 5000));
		assertEquals("f1", server.showLogs.get(uploaded).optString("bannerId"));
		// Uploading empties the local log store.
		assertTrue(Host.runUntil(() -> FormLogStore.getInstance().getLogCount() == 0, 5000));

		Host.showWindow(activity, false);
		// After hiding, the store holds one log again, and 100 s of idle time leave the same view
		// in place, so refreshes stop while the window is hidden.
		assertEquals(1, FormLogStore.getInstance().getLogCount());
		View shown = banner.bannerView;
		ShadowLooper.idleMainLooper(100, TimeUnit.SECONDS);
		assertEquals(shown, banner.bannerView);
	}

	@Test
	public void bannerViewsBearACollapsedParentAndLayoutInflation() {
		AdView banner = showBanner();
		assertTrue(content(banner) instanceof ImageAdView);
		// Laying the content out at zero size must not throw.
		content(banner).layout(0, 0, 0, 0);
		FrameView inflated = new FrameView(activity, null);
		inflated.setEnabled(false);
		assertFalse(inflated.isEnabled());
	}

	@Test
	public void refreshIntervalIsClampedToTwentyAndEightySeconds() {
		// Intervals below 20 s or above 80 s are clamped: 5 gives 20000 ms, 45 stays 45000 ms and
		// 200 becomes 80000 ms, each measured from the uptime just before scheduling.
		BannerScheduler scheduler = new BannerScheduler(new AdView(context, null));
		int[] intervals = { 5, 45, 200 };
		long[] delays = { 20000, 45000, 80000 };
		for (int i = 0; i < intervals.length; i++) {
			AppConfig.adViewInterval = intervals[i];
			long now = SystemClock.uptimeMillis();
			scheduler.scheduleRefresh();
			assertEquals(now + delays[i], shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
			// pause removes the pending refresh, so the next iteration's check reads only its own
			// task.
			scheduler.pause();
		}
		// Resets the shared static interval to 30.
		AppConfig.adViewInterval = 30;
	}

	@Test
	public void bannerHidesItselfOncePointsReachEraseThreshold() {
		AppConfig.eraseAdSwitch = true;
		AppConfig.eraseAdCount = 10;
		// The stored points equal the threshold, so loadAd sets the banner GONE at once.
		ScoreStore.setScores(context, 10);
		AdView banner = new AdView(context, null);
		banner.loadAd(null);
		assertEquals(View.GONE, banner.getVisibility());
		AppConfig.eraseAdSwitch = false;
	}

	@Test
	public void tapOnDownloadBannerShowsOverlayOrLaunchesInstalledApp() {
		AdView banner = showBanner();
		// The overlay is the frame's second child; its first child is the control that dismisses
		// it and starts the download.
		View overlay = ((ViewGroup) frame(banner)).getChildAt(1);
		frame(banner).performClick();
		assertEquals(View.VISIBLE, overlay.getVisibility());
		((ViewGroup) overlay).getChildAt(0).performClick();
		assertEquals(View.INVISIBLE, overlay.getVisibility());
		NotificationManager notifications = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The download posts a notification whose id is the hash code of the string "101".
		assertTrue(Host.runUntil(() -> shadowOf(notifications).getNotification("101".hashCode()) != null, 5000));

		// Once the package is installed with a launcher activity, the same tap launches that app
		// instead of showing the overlay.
		SdkTestSupport.installApp(context, "com.example.puzzle");
		frame(banner).performClick();
		assertEquals("com.example.puzzle", shadowOf(activity).getNextStartedActivity().getPackage());
	}

	@Test
	public void tapOnWebLinkOpensItOrTellsNetworkIsDown() {
		AdView banner = showBanner();
		// After one refresh the web-link ad is shown, so the tap opens its page through an intent.
		refresh(banner);
		frame(banner).performClick();
		Host.runUntil(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null, 5000);
		Intent page = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals("http://test.service.example/appscore4/app.jsp?id=102", page.getDataString());

		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the tap shows a dialog instead of opening the page.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		frame(banner).performClick();
		Host.runUntil(() -> ShadowDialog.getLatestDialog() != null, 1000);
		assertEquals("网络不可用", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
	}
}

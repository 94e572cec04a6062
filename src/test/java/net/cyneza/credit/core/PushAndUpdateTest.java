/*
 * Covers push ads fetched through the getPushAd task and the self-update flow started by
 * CynezaCredit.init. Push ads are counted as posted notifications. The update test edits the
 * productInfo object that the shared AdServer returns. It restores that object in finally, because
 * the server and its catalogue last for the whole test process.
 */
package net.cyneza.credit.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.dramerel.Host;

import adserver.AdServer;

import java.io.File;

import net.cyneza.credit.CynezaCredit;
import net.cyneza.credit.SdkTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PushAndUpdateTest {
	private AdServer server;
	private Context context;

	@Before
	public void setUp() throws Exception {
		server = AdServer.start();
		context = SdkTestSupport.freshSdk();
	}

	private int pushes() {
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).size();
	}

	private void push(int mode) {
		Bundle params = new Bundle();
		params.putInt("GetPushAdsMode", mode);
		TaskFactory.createTask(context, "getPushAd", params).execute();
		// Waits at most 300 ms for a notification; when none is expected, the wait simply runs
		// out.
		Host.runUntil(() -> pushes() > 0, 300);
	}

	@Test
	public void automaticPushNeedsItEnabledAndDueWhileOwnCallAlwaysShows() throws Exception {
		// Mode 1 shows nothing while enableApiPushAd is off, nor after markApiPushAdShown has made
		// it not due. Mode 0 shows one regardless and marks the push as shown today.
		AppConfig.enableApiPushAd = false;
		push(1);
		assertEquals(0, pushes());
		AppConfig.enableApiPushAd = true;
		AppConfig.markApiPushAdShown(context);
		push(1);
		assertEquals(0, pushes());
		AppConfig.pushAdSound = false;
		push(0);
		assertEquals(1, pushes());
		assertTrue(AppConfig.isPushAdShownToday());
		assertFalse(AppConfig.isApiPushAdDue());
	}

	@Test
	public void newerVersionIsOfferedDownloadedCheckedAndOfferedForInstall() throws Exception {
		JSONObject info = server.catalogue.getJSONObject("productInfo");
		info.put("autoUpdate", true).put("appVer", "2");
		try {
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			// The installed app and the downloaded archive get the same signature, so the update
			// passes the signature check and is offered for install.
			Signature[] signed = { new Signature("0a0b0c") };
			shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
					.signatures = signed;
			CynezaCredit.init(activity, "app-key", "channel-1");
			assertTrue(Host.runUntil(() -> ShadowDialog.getLatestDialog() != null, 10000));
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals("更新提示", shadowOf(dialog).getTitle());

			// The path must be known before the click, so the archive's package info can be
			// registered for it ahead of the check.
			File apk = new File(net.cyneza.credit.link.FileUtils.getDownloadDir(), "Divide and Conquer.apk");
			PackageInfo archive = new PackageInfo();
			archive.packageName = context.getPackageName();
			archive.signatures = signed;
			shadowOf(context.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertTrue(Host.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
			Intent install = shadowOf(activity).getNextStartedActivity();
			assertEquals("application/vnd.android.package-archive", install.getType());
			// 8192 bytes is what the server sends for a file name that matches no catalogue app.
			assertEquals(8192, apk.length());
			// The ready notification is keyed by the hash of the same name the file is saved
			// under.
			android.app.Notification ready = shadowOf((NotificationManager) context.getSystemService(
					Context.NOTIFICATION_SERVICE)).getNotification("Divide and Conquer".hashCode());
			assertEquals("点击安装最新版本", shadowOf(ready).getContentText());
			assertEquals(install.getData(), shadowOf(ready.contentIntent).getSavedIntent().getData());
		} finally {
			info.put("autoUpdate", false).put("appVer", "1");
		}
	}

	@Test
	public void downloadedUpdateNotSignedLikeTheAppIsDropped() throws Exception {
		UpdateChecker checker = CreditManager.getInstance().getUpdateChecker();
		File apk = new File(net.cyneza.credit.link.FileUtils.getDownloadDir(), "other.apk");
		apk.createNewFile();
		// Posts the file straight to the checker's handler as message 2. No archive info is
		// registered for it, so its signatures cannot match the app's: the file is deleted and no
		// installer starts.
		checker.handler.sendMessage(checker.handler.obtainMessage(2, apk));
		Host.runUntil(() -> !apk.exists(), 1000);
		assertFalse(apk.exists());
		assertEquals(null, shadowOf((android.app.Application) context).getNextStartedActivity());
	}
}

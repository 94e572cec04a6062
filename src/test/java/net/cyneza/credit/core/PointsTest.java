/*
 * Tests how AdTask.queryPoints and the getPoints, spendPoints and awardPoints tasks merge the
 * device's locally stored points with the AdServer's total for the IMEI. The local store is the
 * app_data preferences, holding scores, balance and a syncserver flag. Balance is the change in
 * points not yet uploaded. Once the store is synced, local scores plus balance are trusted without
 * asking the server.
 */
package net.cyneza.credit.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.dramerel.Host;

import adserver.AdServer;

import net.cyneza.credit.SdkTestSupport;
import net.cyneza.credit.model.AppInfo;
import net.cyneza.credit.model.InstallRecord;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PointsTest {
	private AdServer server;
	private Context context;
	private String imei;

	@Before
	public void setUp() throws Exception {
		server = AdServer.start();
		context = SdkTestSupport.freshSdk();
		imei = DeviceInfo.getInstance().imei;
	}

	/**
	 * Writes the local store directly with commit, so the values are on disk before the code under
	 * test reads them.
	 */
	private void local(int scores, int balance, boolean synced) {
		context.getSharedPreferences("app_data", 0).edit().putInt("scores", scores)
				.putInt("balance", balance).putBoolean("syncserver", synced).commit();
	}

	@Test
	public void queryUploadsBalanceOnceThenTrustsTheSyncedLocalTotal() {
		int before = server.pointsOf(imei);
		// Unsynced with a balance of 7, the query uploads the 7. Server and local totals both
		// become before plus 7, the balance drops to 0 and the store is marked synced.
		local(0, 7, false);
		assertEquals(before + 7, AdTask.queryPoints(context));
		assertEquals(before + 7, server.pointsOf(imei));
		assertEquals(0, ScoreStore.getBalance(context));
		assertEquals(before + 7, ScoreStore.getScores(context));
		assertTrue(ScoreStore.isServerSynced(context));

		local(5, 2, true);
		// A synced store answers locally: 5 plus 2 gives 7, and 3 plus -10 is clamped to 0.
		assertEquals(7, AdTask.queryPoints(context));
		local(3, -10, true);
		assertEquals(0, AdTask.queryPoints(context));
	}

	@Test
	public void queryWithoutNetworkOrSyncCountsLocally() {
		local(4, 3, false);
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the query adds scores 4 and balance 3 locally to give 7, and it
		// leaves the store unsynced.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals(7, AdTask.queryPoints(context));
		assertFalse(ScoreStore.isServerSynced(context));
	}

	@Test
	public void pointTasksSyncWithServer() {
		int before = server.pointsOf(imei);
		local(0, 4, false);
		TaskFactory.createTask(context, "getPoints", null).execute();
		assertEquals(before + 4, ScoreStore.getScores(context));
		assertTrue(ScoreStore.isServerSynced(context));

		local(before + 4, -3, true);
		TaskFactory.createTask(context, "spendPoints", null).execute();
		// spendPoints uploads the negative balance of -3, so the server ends at before plus 1, and
		// the local store takes that total with a zero balance.
		assertEquals(before + 1, server.pointsOf(imei));
		assertEquals(before + 1, ScoreStore.getScores(context));
		assertEquals(0, ScoreStore.getBalance(context));

		local(before + 1, 6, true);
		TaskFactory.createTask(context, "awardPoints", null).execute();
		// awardPoints uploads the balance of 6 the same way, giving before plus 7.
		assertEquals(before + 7, server.pointsOf(imei));
		assertEquals(before + 7, ScoreStore.getScores(context));
	}

	@Test
	public void pointsQueryTellsTheAppsListenerOnlineAndOffline() {
		int[] told = { -1 };
		CreditManager.getInstance().dataListener = points -> told[0] = points;
		int before = server.pointsOf(imei);
		local(0, 4, false);
		TaskFactory.createTask(context, "getPoints", null).execute();
		assertEquals(before + 4, told[0]);

		local(4, 3, false);
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		TaskFactory.createTask(context, "getPoints", null).execute();
		// Offline, the listener still gets the local sum of 4 and 3.
		assertEquals(7, told[0]);
	}

	@Test
	public void installOfOfferedAppIsReportedAndAwarded() throws Exception {
		int before = server.pointsOf(imei);
		InstallReceiverManager.registerInstallReceiver(context);
		InstallRecord record = new InstallRecord();
		record.app = AppInfo.fromJson(new JSONObject().put("id", "101").put("idEncode", "e101")
				.put("appUid", "com.example.puzzle"));
		CreditManager.getInstance().sessionData.put("com.example.puzzle", record);
		context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
				Uri.parse("package:com.example.puzzle")));
		Host.runUntil(() -> !CreditManager.getInstance().sessionData.containsKey("com.example.puzzle"), 5000);
		// The server credits the catalogue score of the app named in the install log; this test
		// expects 30 for app 101.
		assertEquals(before + 30, server.pointsOf(imei));
		assertEquals(before + 30, ScoreStore.getScores(context));
		assertTrue(ScoreStore.isServerSynced(context));
		// The report carries the encoded id taken from the InstallRecord's app, and the server
		// logs it as downAppidEncode.
		assertEquals("e101", server.installLogs.get(server.installLogs.size() - 1).get("downAppidEncode"));
	}
}

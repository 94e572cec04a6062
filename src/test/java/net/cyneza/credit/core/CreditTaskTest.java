/*
 * Checks three static helpers and the init task of the credit core under Robolectric. Product
 * settings written by applyProductInfo must come back through AppConfig.loadConfig, and the init
 * task must run for an app that targets API 24. canLaunch must need both an installed package and
 * a launchable entry. Each test starts from SdkTestSupport.freshSdk, and AppConfig's static fields
 * are state that the tests overwrite.
 */
package net.cyneza.credit.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import adserver.AdServer;

import net.cyneza.credit.SdkTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CreditTaskTest {

	@Test
	public void productInfoIsAppliedAndKeptUnderTheKeysConfigLoads() throws Exception {
		Context context = SdkTestSupport.freshSdk();
		CreditTask.applyProductInfo(context, new JSONObject().put("creditTitle", "金币")
				.put("adkViewInterval", 45).put("eraseAdSwicth", true).put("logWindow", 5)
				.put("autoPushType", 1).put("appVer", "3"));
		// Clearing the static fields first proves that loadConfig reads the values back from
		// storage rather than keeping what applyProductInfo left in memory.
		AppConfig.creditTitle = "";
		AppConfig.adViewInterval = 0;
		AppConfig.eraseAdSwitch = false;
		AppConfig.logWindow = 0;
		AppConfig.loadConfig(context);
		assertEquals("金币", AppConfig.creditTitle);
		assertEquals(45, AppConfig.adViewInterval);
		assertTrue(AppConfig.eraseAdSwitch);
		assertEquals(5, AppConfig.logWindow);
		assertEquals(1, AppConfig.autoPushType);
		assertEquals("3", AppConfig.appVersion);
		// eraseAdCount was not in the product info, so 100 is the value loadConfig falls back to.
		assertEquals(100, AppConfig.eraseAdCount);
	}

	@Test
	public void sdkSettingsArePrivateSoAnAppTargetingNewerAndroidCanStartIt() throws Exception {
		AdServer.start();
		// An app targeting API 24 or higher gets a SecurityException when it opens preferences
		// world-readable, so with this target the init task only succeeds if every store it opens
		// is private.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 24;
		Context context = SdkTestSupport.freshSdk();
		TaskFactory.createTask(context, "init", null).execute();
		assertTrue(context.getSharedPreferences("app_data", 0).getBoolean("isActived", false));
		assertTrue(ScoreStore.isServerSynced(context));
	}

	@Test
	public void onlyInstalledAppsWithLauncherCanBeLaunched() {
		Context context = SdkTestSupport.freshSdk();
		CreditTask task = new AppConfigTask(context, "x");
		assertFalse(CreditTask.canLaunch(task, "com.example.game"));

		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.game";
		shadowOf(context.getPackageManager()).installPackage(info);
		// A bare PackageInfo makes the package known but gives it no launcher activity, and that
		// is not enough for canLaunch.
		assertFalse(CreditTask.canLaunch(task, "com.example.game"));

		SdkTestSupport.installApp(context, "com.example.game");
		assertTrue(CreditTask.canLaunch(task, "com.example.game"));
		assertFalse(CreditTask.canLaunch(task, ""));
	}
}

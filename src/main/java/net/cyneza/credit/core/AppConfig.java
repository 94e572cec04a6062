/*
 * Holds the SDK's runtime settings as static fields. loadConfig fills them from the app manifest
 * metadata and the private "ConfigParam" preferences, and saveConfig writes them back under the
 * same keys. Two timestamps, lastApiPushAdTime and lastPushAdTime, throttle push ads: the due
 * checks and isPushAdShownToday compare them with the current time, and each mark method resets
 * one of them to now and saves only that key. Until loadConfig or a mark method runs, both
 * timestamps sit at epoch zero, so every due check passes. Score and sync state go to ScoreStore
 * through the context that CreditManager stored.
 */
package net.cyneza.credit.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Date;

public final class AppConfig {
	private static final String logTag = "------------->";
	public static String creditTitle = "积分";
	public static boolean autoStartApp = true;
	public static boolean visibleInAppList = true;
	public static boolean visibleInPushAd = true;
	public static boolean showAppListAd = true;
	public static int pushAdDelayTime = 0;

	/**
	 * Starts at epoch zero until it is loaded or marked, so the first isApiPushAdDue check returns
	 * true.
	 */
	private static Date lastApiPushAdTime = new Date(0L);
	/**
	 * Minimum gap, in seconds, between API push ads, used by isApiPushAdDue; the default of 600 is
	 * ten minutes.
	 */
	public static int pushInterval = 600;
	public static int autoPushType = 0;
	private static Date lastPushAdTime = new Date(0L);
	public static boolean enableApiPushAd = true;
	public static boolean autoDownInPushAd = true;
	public static int notificationIcon = android.R.drawable.stat_notify_sync;
	public static boolean pushAdSound = true;
	public static boolean showDetailOnClick = false;
	public static boolean autoActiveScore = false;
	public static int minScore = 0;
	public static int logWindow = 3;
	public static int adViewInterval = 30;
	public static int eraseAdCount = 100;
	public static boolean eraseAdSwitch = false;
	public static boolean autoUpdate = false;
	public static String appDownUrl = "";
	public static String appVersion = "";
	private static AppConfig instance = null;

	private AppConfig() {
	}

	/**
	 * Creates the instance lazily; synchronized so that concurrent first calls share one object.
	 */
	public static final synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	public static void setScores(int scores) {
		// Writes through ScoreStore using the context CreditManager stored in init, so init must
		// have run first.
		ScoreStore.setScores(CreditManager.getInstance().getContext(), scores);
		try {
			if (CreditManager.getInstance().statusListener == null) {
				return;
			}
			CreditManager.getInstance();
		} catch (Exception x) {
		}
	}

	public static void loadConfig(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			// GET_META_DATA is needed here, otherwise metaData comes back null.
			ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (ai != null) {
				Bundle bundle = ai.metaData;
				if (bundle != null) {
					autoStartApp = bundle.getBoolean("installed_auto_start_app", true);
					// Bundle.getInt returns 0 when the key is absent, so channelId falls back to
					// 0.
					int channelId = bundle.getInt("cyneza_channelid");
					CreditManager.getInstance().channelId = channelId;
				}
			}
		} catch (Exception e) {
			// A missing package or missing metadata is only logged; the preference values below
			// still load.
			e.printStackTrace();
		}
		// Each key here must match its key in saveConfig character for character, or a saved value
		// is never read back.
		SharedPreferences sp = context.getSharedPreferences("ConfigParam", Context.MODE_PRIVATE);
		creditTitle = sp.getString("creditTitle", "积分");
		visibleInAppList = sp.getBoolean("VisibleApkPointsInAppList", true);
		visibleInPushAd = sp.getBoolean("VisibleApkPointsInPushAd", true);
		pushAdDelayTime = sp.getInt("showPusAdDelayTime", 0);
		autoPushType = sp.getInt("autoPushType", 0);
		enableApiPushAd = sp.getBoolean("enableApiPushAd", true);
		autoDownInPushAd = sp.getBoolean("AutoDown_InPushAd ", true);
		pushAdSound = sp.getBoolean("pushAdSound", true);
		pushInterval = sp.getInt("pushInterval", 600);
		showDetailOnClick = sp.getBoolean("showDetailOnClickListItem ", false);
		autoActiveScore = sp.getBoolean("autoActiveScore", false);
		minScore = sp.getInt("minScore ", 0);
		logWindow = sp.getInt("logWindow ", 3);
		adViewInterval = sp.getInt("adkViewInterval", 30);
		eraseAdCount = sp.getInt("eraseAd ", 100);
		eraseAdSwitch = sp.getBoolean("eraseAdSwicth", false);
		appVersion = sp.getString("appVer", "");
		autoUpdate = sp.getBoolean("autoUpdate", false);
		appDownUrl = sp.getString("appDownUrl", "");
		// Stored as epoch milliseconds. It is 0 when never saved, which gives a Date at the epoch,
		// so the due checks pass.
		long timeSaved = sp.getLong("apiPusAdTimeSaved", 0L);
		lastApiPushAdTime = null;
		lastApiPushAdTime = new Date(timeSaved);
		timeSaved = sp.getLong("showPusAdTimeSaved", 0L);
		lastPushAdTime = null;
		lastPushAdTime = new Date(timeSaved);
	}

	public static void saveConfig(Context context) {
		SharedPreferences sp = context.getSharedPreferences("ConfigParam", Context.MODE_PRIVATE);
		Editor config = sp.edit();
		// commit writes synchronously. Both timestamp fields must be non-null here; this holds
		// because every assignment replaces them with a new Date.
		config.putString("creditTitle", creditTitle).putBoolean("VisibleApkPointsInAppList", visibleInAppList)
				.putBoolean("VisibleApkPointsInPushAd", visibleInPushAd)
				.putInt("showPusAdDelayTime", pushAdDelayTime).putInt("autoPushType", autoPushType)
				.putBoolean("enableApiPushAd", enableApiPushAd).putBoolean("AutoDown_InPushAd ", autoDownInPushAd)
				.putBoolean("pushAdSound", pushAdSound).putInt("pushInterval", pushInterval)
				.putBoolean("showDetailOnClickListItem ", showDetailOnClick).putBoolean("autoActiveScore", autoActiveScore)
				.putInt("minScore ", minScore).putInt("logWindow ", logWindow)
				.putInt("adkViewInterval", adViewInterval).putInt("eraseAd ", eraseAdCount)
				.putBoolean("eraseAdSwicth", eraseAdSwitch).putLong("apiPusAdTimeSaved", lastApiPushAdTime.getTime())
				.putLong("showPusAdTimeSaved", lastPushAdTime.getTime()).putString("appVer", appVersion)
				.putBoolean("autoUpdate", autoUpdate).putString("appDownUrl", appDownUrl).commit();
	}

	public static boolean isApiPushAdDue() {
		Date now = new Date();
		// Elapsed whole seconds since the last API push ad. For example, 700000 ms gives 700,
		// which exceeds the default 600, so the ad is due; at exactly 600 it is not.
		long interval = (now.getTime() - lastApiPushAdTime.getTime()) / 1000L;
		return interval > pushInterval;
	}

	public static void markApiPushAdShown(Context context) {
		lastApiPushAdTime = null;
		lastApiPushAdTime = new Date();
		long timeSaved = lastApiPushAdTime.getTime();
		Editor config = context.getSharedPreferences("ConfigParam", Context.MODE_PRIVATE).edit();
		// Saving right away keeps the throttle across process restarts without a full saveConfig.
		config.putLong("apiPusAdTimeSaved", timeSaved).commit();
	}

	public static boolean isPushAdShownToday() {
		if (lastPushAdTime == null) {
			return false;
		}
		Date now = new Date();
		// Compares calendar year, month and day in the default time zone using the Date getters.
		// An ad at 23:59 and a check at 00:01 therefore count as different days.
		return now.getYear() == lastPushAdTime.getYear() && now.getMonth() == lastPushAdTime.getMonth()
				&& now.getDate() == lastPushAdTime.getDate();
	}

	public static void markPushAdShown(Context context) {
		lastPushAdTime = null;
		lastPushAdTime = new Date();
		long timeSaved = lastPushAdTime.getTime();
		Editor config = context.getSharedPreferences("ConfigParam", Context.MODE_PRIVATE).edit();
		config.putLong("showPusAdTimeSaved", timeSaved).commit();
	}

	public static boolean isPushAdDue() {
		Date now = new Date();
		// Uses a fixed 20-second spacing that ignores pushInterval. For example, 19.9 s truncates
		// to 19 and is not due, while 20 s is due.
		long interval = (now.getTime() - lastPushAdTime.getTime()) / 1000L;
		return interval >= 20L;
	}

	public static void markServerSynced() {
		CreditManager engine = CreditManager.getInstance();
		// Sets the "syncserver" flag through the context the manager stored.
		ScoreStore.markServerSynced(engine.getContext());
	}
}

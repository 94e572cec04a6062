/*
 * Base class for server requests. Subclasses implement execute, and the class offers shared
 * helpers: one checks that an offered app is installed and launchable, one copies the server's
 * product settings into AppConfig and saves them, one formats dates, and one posts a signed log
 * form. postLog returns a TaskResult whose code is -2 without a network and the server's optCode
 * otherwise, and whose data may hold the new points.
 */
package net.cyneza.credit.core;

import android.content.Context;

import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.cyneza.credit.link.NetworkChecker;
import net.cyneza.credit.model.RequestParams;
import net.cyneza.credit.request.JsonHttpClient;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Base of every request to the server.
 */
public abstract class CreditTask {
	/** The SDK's context, for readers that hold only a CreditTask. */
	Context context = CreditManager.getInstance().getContext();

	/**
	 * The implementations shown run their request synchronously on the calling thread.
	 */
	public abstract TaskResult execute();

	/**
	 * Whether the app is installed and can be launched.
	 */
	static boolean canLaunch(CreditTask task, String packageName) {
		// The package cache is refreshed first; a package counts only if it is listed and has a
		// launcher intent, so an installed app without one is not launchable.
		if (task.context == null || packageName == null || packageName.length() == 0) {
			return false;
		}
		CreditManager.getInstance().cacheInstalledPackages(task.context);
		return CreditManager.getInstance().installedPackages.containsKey(packageName)
				&& task.context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
	}

	/**
	 * Takes the server's product settings into AppConfig and keeps them; absent keys keep the
	 * current values.
	 */
	static void applyProductInfo(Context context, JSONObject info) {
		if (info == null) {
			return;
		}
		// Each opt call returns the current value when the key is absent, so a partial reply
		// changes only what it contains. The key strings must match the reply exactly, so
		// respelling keys like eraseAdSwicth or showPusAdDelayTime would stop those values from
		// loading.
		AppConfig.creditTitle = info.optString("creditTitle", AppConfig.creditTitle);
		AppConfig.visibleInAppList = info.optBoolean("VisibleApkPointsInAppList", AppConfig.visibleInAppList);
		AppConfig.visibleInPushAd = info.optBoolean("VisibleApkPointsInPushAd", AppConfig.visibleInPushAd);
		AppConfig.pushAdDelayTime = info.optInt("showPusAdDelayTime", AppConfig.pushAdDelayTime);
		AppConfig.autoPushType = info.optInt("autoPushType", AppConfig.autoPushType);
		AppConfig.enableApiPushAd = info.optBoolean("enableApiPushAd", AppConfig.enableApiPushAd);
		AppConfig.autoDownInPushAd = info.optBoolean("AutoDown_InPushAd", AppConfig.autoDownInPushAd);
		AppConfig.pushAdSound = info.optBoolean("pushAdSound", AppConfig.pushAdSound);
		AppConfig.pushInterval = info.optInt("pushInterval", AppConfig.pushInterval);
		AppConfig.showDetailOnClick = info.optBoolean("showDetailOnClickListItem", AppConfig.showDetailOnClick);
		AppConfig.autoActiveScore = info.optBoolean("autoActiveScore", AppConfig.autoActiveScore);
		AppConfig.minScore = info.optInt("minScore", AppConfig.minScore);
		AppConfig.logWindow = info.optInt("logWindow", AppConfig.logWindow);
		AppConfig.adViewInterval = info.optInt("adkViewInterval", AppConfig.adViewInterval);
		AppConfig.eraseAdCount = info.optInt("eraseAd", AppConfig.eraseAdCount);
		AppConfig.eraseAdSwitch = info.optBoolean("eraseAdSwicth", AppConfig.eraseAdSwitch);
		AppConfig.appVersion = info.optString("appVer", AppConfig.appVersion);
		AppConfig.autoUpdate = info.optBoolean("autoUpdate", AppConfig.autoUpdate);
		AppConfig.appDownUrl = info.optString("appDownUrl", AppConfig.appDownUrl);
		// Saved only after every field is set, so the stored config reflects the whole reply.
		AppConfig.saveConfig(context);
	}

	static String formatDate(Date date) {
		// Uses the default time zone and a 24-hour clock, with a new formatter on every call.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	/**
	 * Sends a download or install log with the given values; on success the server's new points,
	 * when it gives them, are the result's data.
	 */
	final TaskResult postLog(Context context, String url, String sign, Bundle values) {
		TaskResult result = new TaskResult(this);
		if (!new NetworkChecker(context).isNetworkAvailable()) {
			// -2 marks a missing network, and nothing is sent.
			result.code = -2;
			return result;
		}
		// The common request parameters and signature come first, then every Bundle entry turned
		// into text by String.valueOf, e.g. a long start time as its decimal digits.
		ArrayList<BasicNameValuePair> params = new RequestParams(context).toParamList(sign);
		for (String key : values.keySet()) {
			params.add(new BasicNameValuePair(key, String.valueOf(values.get(key))));
		}
		JSONObject json = new JsonHttpClient().postForm(url, params);
		try {
			// A missing reply or one without optCode leaves the code as TaskResult sets it; a
			// parsing failure is printed and the partly filled result is returned.
			if (json != null && json.has("optCode")) {
				result.code = json.getJSONObject("optCode").getInt("code");
				result.message = json.getJSONObject("optCode").getString("desc");
				JSONObject score = json.optJSONObject("cpaAppScore");
				// Points are attached only for code 0 with a cpaAppScore object, which must then
				// hold score, or getInt throws and the catch below takes over.
				if (result.code == 0 && score != null) {
					result.data = Integer.valueOf(score.getInt("score"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}

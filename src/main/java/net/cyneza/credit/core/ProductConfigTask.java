/*
 * Fetches the product's configuration from the server and applies it, reporting through a
 * TaskResult. execute checks connectivity first and only then calls fetchConfig with the user id.
 * fetchConfig signs the request, attaches the list of installed packages and posts it as JSON. The
 * response's code decides what follows: the product info is applied, ActiveTask runs, or a toast
 * shows the server's description.
 */
package net.cyneza.credit.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import net.cyneza.credit.SignUtil;
import net.cyneza.credit.link.NetworkChecker;
import net.cyneza.credit.model.RequestParams;
import net.cyneza.credit.request.JsonHttpClient;

public final class ProductConfigTask extends CreditTask {
	private Context context;
	private RequestParams requester;

	public ProductConfigTask(Context context) {
		this.context = context;
		this.requester = new RequestParams(context);
	}

	/**
	 * Always returns the result. When the response lacks optCode or productInfo, or any step
	 * throws, code and message keep the values a new TaskResult starts with.
	 */
	private TaskResult fetchConfig(String serialNo) {
		String secureToken = SignUtil.signWithKey4(this.requester.imei, this.requester.productId, serialNo);
		TaskResult taskResult = new TaskResult(this);
		try {
			JSONObject requestJson = this.requester.toJson(secureToken);
			requestJson.put("installedList", buildInstalledList(this.context));
			JSONObject jsonResp = new JsonHttpClient().postJson("http://api.example:80/appscore4/getappconf.bin", requestJson);
			if (jsonResp != null && jsonResp.has("optCode") && jsonResp.has("productInfo")) {
				taskResult.code = jsonResp.getJSONObject("optCode").getInt("code");
				taskResult.message = jsonResp.getJSONObject("optCode").getString("desc");
				JSONObject productInfoJson = jsonResp.optJSONObject("productInfo");
				switch (taskResult.code) {
				case 0:
					applyProductInfo(this.context, productInfoJson);
					break;
				case 20004:
					// ActiveTask runs synchronously on this thread before the result is returned.
					new ActiveTask(this.context).execute();
					break;
				default:
					Toast.makeText(this.context, taskResult.message, Toast.LENGTH_LONG).show();
					break;
				}
			}
		} catch (Exception x) {
			x.printStackTrace();
		}
		return taskResult;
	}

	private static JSONArray buildInstalledList(Context context) {
		JSONArray installedAppsJson = new JSONArray();
		PackageManager packageManager = context.getPackageManager();
		Iterator iterator = packageManager.getInstalledPackages(0).iterator();
		while (iterator.hasNext()) {
			PackageInfo packageInfo = (PackageInfo) iterator.next();
			String appUid = packageInfo.packageName;
			String appVer = packageInfo.versionName;
			// Packages without a versionName are left out, and a failure on one entry skips only
			// that entry.
			if (appUid != null && appVer != null) {
				try {
					JSONObject json = new JSONObject();
					json.put("appUid", appUid);
					json.put("appVer", appVer);
					installedAppsJson.put(json);
				} catch (Exception x) {
				}
			}
		}
		return installedAppsJson;
	}

	@Override
	public final TaskResult execute() {
		TaskResult taskResult;
		if (!new NetworkChecker(this.context).isNetworkAvailable()) {
			taskResult = new TaskResult(this);
			// When offline, no request is made and -2 marks the result.
			taskResult.code = -2;
		} else {
			taskResult = fetchConfig(CreditManager.getInstance().userId);
		}
		return taskResult;
	}
}

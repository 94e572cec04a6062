/*
 * Fetches one page of offered apps from the server. execute checks connectivity first;
 * fetchAppList then signs the request, posts it as a form, and on success turns the
 * "cpaApplications" array into AppInfo objects while caching each icon in CreditManager's
 * requestParams map. The result code tells the caller what happened: -2 means no network, -1 means
 * no usable response, and any other value is the server's own code. Code 20004 starts an
 * ActiveTask, and any other non-zero code shows the server's message as a toast, so execute must
 * run on a thread that can show a toast.
 */
package net.cyneza.credit.core;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import net.cyneza.credit.SignUtil;
import net.cyneza.credit.link.ImageLoader;
import net.cyneza.credit.link.NetworkChecker;
import net.cyneza.credit.model.AppInfo;
import net.cyneza.credit.model.RequestParams;
import net.cyneza.credit.request.JsonHttpClient;

public final class AppListTask extends CreditTask {
	private static final String logTag = "------------->";
	private Context context;
	private int page;
	private int pageSize;
	private RequestParams requester;

	public AppListTask(Context context, int pageNum) {
		// Fixed page size of 20, sent as maxResults.
		this.pageSize = 20;
		this.context = context;
		this.page = pageNum;
		this.requester = new RequestParams(context);
	}

	/**
	 * Returns an empty list for null or empty input, never null.
	 */
	private static ArrayList parseApps(JSONArray appsJson) {
		ArrayList arrayList = new ArrayList();
		if (appsJson != null && appsJson.length() > 0) {
			arrayList = new ArrayList();
			for (int i = 0; i < appsJson.length(); i++) {
				AppInfo app = AppInfo.fromJson(appsJson.optJSONObject(i));
				arrayList.add(app);
				// the list's rows show icons from this cache
				CreditManager.getInstance().requestParams.put(app.iconUrl, ImageLoader.loadBitmap(app.iconUrl));
			}
		}
		return arrayList;
	}

	private TaskResult fetchAppList(int firstResult, int maxResults) {
		TaskResult result = new TaskResult(this);
		String serialNo = CreditManager.getInstance().userId;
		// The signature covers the same firstResult and maxResults values that go into the form,
		// so any change to one must be matched in the other. The page number is passed as
		// firstResult unchanged.
		String secureToken = SignUtil.signWithKey1AndVersion(this.requester.imei, this.requester.productId, serialNo,
				firstResult, maxResults);
		ArrayList<BasicNameValuePair> formParams = this.requester.toParamList(secureToken);
		formParams.add(new BasicNameValuePair("firstResult", String.valueOf(firstResult)));
		formParams.add(new BasicNameValuePair("maxResults", String.valueOf(maxResults)));
		JSONObject jsonResp = new JsonHttpClient().postForm("http://api.example:80/appscore4/applist.bin", formParams);
		try {
			// All three keys must be present; otherwise the result keeps code -1 and has no data.
			if (jsonResp == null || !jsonResp.has("optCode") || !jsonResp.has("cpaApplications")
					|| !jsonResp.has("productInfo")) {
				return result;
			}
			result.code = jsonResp.getJSONObject("optCode").getInt("code");
			result.message = jsonResp.getJSONObject("optCode").getString("desc");
			JSONArray appsJson = jsonResp.optJSONArray("cpaApplications");
			JSONObject productInfoJson = jsonResp.getJSONObject("productInfo");
			switch (result.code) {
			case 0:
				result.data = parseApps(appsJson);
				// Product info is applied only when the server code is 0.
				applyProductInfo(this.context, productInfoJson);
				break;
			case 20004:
				new ActiveTask(this.context).execute();
				break;
			default:
				Toast.makeText(this.context, result.message, Toast.LENGTH_LONG).show();
				break;
			}
		} catch (Exception x) {
			x.printStackTrace();
		}
		return result;
	}

	@Override
	public final TaskResult execute() {
		TaskResult result;
		if (!new NetworkChecker(this.context).isNetworkAvailable()) {
			result = new TaskResult(this);
			// Code -2 tells the caller that no request was made because the network was
			// unavailable.
			result.code = -2;
		} else {
			result = fetchAppList(this.page, this.pageSize);
		}
		return result;
	}
}

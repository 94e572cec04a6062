/*
 * Requests ad forms from the ad server and turns the JSON reply into a list of Form objects. When
 * the network is down, execute returns code -2 without making a request. Otherwise requestForms
 * signs the request, posts it with the standard request params, reads optCode.code and desc, and
 * on code 0 parses adList. Parsing keeps only entries with a known showType, valid JSON and
 * resources that downloaded.
 */
package net.cyneza.credit.core;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import net.cyneza.credit.SignUtil;
import net.cyneza.credit.form.Form;
import net.cyneza.credit.link.NetworkChecker;
import net.cyneza.credit.model.RequestParams;
import net.cyneza.credit.request.JsonHttpClient;

public final class GetFormsTask extends CreditTask {
	private static final String logTag = "------------->";
	private Context context;
	private int adCount;
	private int width;
	private int height;

	public GetFormsTask(Context context, int adCount, int width, int height) {
		this.context = context;
		this.adCount = adCount;
		this.width = width;
		this.height = height;
	}

	private static ArrayList parseAds(JSONArray adList) {
		ArrayList adCollection = new ArrayList();
		if (adList != null && adList.length() > 0) {

			for (int i = 0; i < adList.length(); i++) {
				JSONObject jsonAd = adList.optJSONObject(i);

				// Show types map as icon-and-text 1, banner 0 and web view 2; any other string
				// leaves -1, and the entry is skipped.
				String adStyle = jsonAd.optString("showType");
				int showType = -1;
				if (adStyle.equals("AD_SHOW_ICON_TXT")) {
					showType = 1;
				} else if (adStyle.equals("AD_SHOW_BANNER")) {
					showType = 0;
				} else if (adStyle.equals("AD_SHOW_WEBVIEW")) {
					showType = 2;
				}

				Form ad = null;
				if (showType >= 0) {
					ad = Form.createForm(showType);
					if (!ad.parseJson(jsonAd)) {
						ad = null;
					}
				}

				// Resources are downloaded during parsing, so a form whose resources fail is
				// dropped and the list holds only ready-to-show forms.
				if (ad != null && ad.downloadResources()) {
					adCollection.add(ad);
				}
			}
		}
		return adCollection;
	}

	private TaskResult requestForms() {
		TaskResult result = new TaskResult(this);
		
		// The signature covers the device imei, app key, user id and the three size values; the
		// size values are also posted as plain fields below.
		String signature = SignUtil.signWithSaltB(DeviceInfo.getInstance().imei,
				CreditManager.getInstance().appKey, CreditManager.getInstance().userId,
				adCount, width, height);
		RequestParams params = new RequestParams(context);
		ArrayList paramList = params.toParamList(signature);
		paramList.add(new BasicNameValuePair("adcount", String
				.valueOf(adCount)));
		paramList.add(new BasicNameValuePair("width", String.valueOf(width)));
		paramList
				.add(new BasicNameValuePair("height", String.valueOf(height)));

		JsonHttpClient client = new JsonHttpClient();
		JSONObject responseObject;
		responseObject = client.postForm("http://test.adserver.example:80/appscore4/getform.bin", paramList);

		try {
			// A missing reply, or one without optCode, returns the fresh TaskResult with no code,
			// message or data set here.
			if (responseObject == null || !responseObject.has("optCode")) {
				return result;
			}
			result.code = responseObject.getJSONObject("optCode").getInt(
					"code");
			result.message = responseObject.getJSONObject("optCode").getString(
					"desc");
			JSONArray adList = responseObject.optJSONArray("adList");

			// Only code 0 fills data; other codes keep the server's code and desc and leave data
			// unset.
			switch (result.code) {
			case 0:
				result.data = parseAds(adList);
				break;
			default:
				Logger.log(logTag, "[MyStackGetForms] execute() failed: code = "
						+ result.code);

			}
		} catch (Exception e) {
			// If parsing throws after the code was read, the result keeps that code, possibly 0,
			// with data still null, which is why callers also test data.
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public TaskResult execute() {
		TaskResult result = null;
		NetworkChecker checker = new NetworkChecker(context);
		if (!checker.isNetworkAvailable()) {
			result = new TaskResult(this);
			result.code = -2;

		} else {
			result = requestForms();
		}
		return result;
	}
}

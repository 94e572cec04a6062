/*
 * Collects the device, app and SDK settings that go with each server request and renders them in
 * one of three forms: a list of form pairs, a JSON object or an ampersand-joined query string. The
 * constructor copies its values from the CreditManager and DeviceInfo singletons, so an existing
 * instance does not see later changes there; the model is the exception, since each renderer reads
 * it from deviceInfo at call time. The three renderers emit the same keys in different orders.
 * Each adds latitude and longitude only when a location is known, and token only when one is
 * passed.
 */
package net.cyneza.credit.model;

import android.content.Context;
import android.location.Location;

import java.util.ArrayList;

import net.cyneza.credit.core.CreditManager;
import net.cyneza.credit.core.DeviceInfo;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class RequestParams {

	private CreditManager creditManager = CreditManager.getInstance();
	private DeviceInfo deviceInfo = DeviceInfo.getInstance();
	public String productId;
	public String imei;
	private String imsi;
	private String androidId;
	/**
	 * This initializer reads deviceInfo, so it depends on that field being declared above it.
	 * Field initializers run in textual order, and moving this line above deviceInfo would
	 * dereference null.
	 */
	private int sysVersion = deviceInfo.sdkVersion;
	private String versionName = "android_v2.1.5";
	private String packageName;
	private Location location;
	private int channelId;
	private int netChannel;
	private boolean testMode;

	public RequestParams(Context context) {
		productId = creditManager.appKey;
		imei = deviceInfo.imei;
		imsi = deviceInfo.imsi;
		androidId = deviceInfo.phoneNumber;
		packageName = context.getPackageName();
		testMode = creditManager.initialized;
		location = deviceInfo.location;
		channelId = creditManager.channelId;
		netChannel = DeviceInfo.getNetworkType(context);
	}

	private static String joinParam(String key, String value) {
		return key + "=" + value;
	}

	public final ArrayList<BasicNameValuePair> toParamList(String token) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("model", deviceInfo.model));
		params.add(new BasicNameValuePair("imei", imei));
		params.add(new BasicNameValuePair("imsi", imsi));

		params.add(new BasicNameValuePair("versoft", versionName));
		params.add(new BasicNameValuePair("sysVer", String.valueOf(sysVersion)));
		params.add(new BasicNameValuePair("appPackageName", packageName));
		params.add(new BasicNameValuePair("productId", productId));
		params.add(new BasicNameValuePair("testMode", String.valueOf(testMode)));

		// The two coordinates are added together or not at all, depending on the location captured
		// by the constructor.
		if (location != null) {
			params.add(new BasicNameValuePair("latitude", String.valueOf(location.getLatitude())));
			params.add(new BasicNameValuePair("longitude", String.valueOf(location.getLongitude())));
		}
		params.add(new BasicNameValuePair("channelId", String.valueOf(channelId)));
		params.add(new BasicNameValuePair("netChannel", String.valueOf(netChannel)));

		// A null token leaves the key out, but an empty string is still sent.
		if (token != null) {
			params.add(new BasicNameValuePair("token", token));
		}
		return params;
	}

	public final JSONObject toJson(String token) {
		JSONObject jo = new JSONObject();
		// put removes a key whose value is null, so a null imei or imsi is absent here, unlike in
		// the pair list. testMode, channelId, netChannel and the coordinates keep their native
		// JSON types, while sysVer is stored as a string.
		try {
			jo.put("model", deviceInfo.model);
			jo.put("imei", imei);
			jo.put("imsi", imsi);
			jo.put("versoft", versionName);
			jo.put("sysVer", String.valueOf(sysVersion));
			jo.put("appPackageName", packageName);
			jo.put("productId", productId);
			jo.put("testMode", testMode);
			if (token != null) {
				jo.put("token", token);
			}

			if (location != null) {
				jo.put("latitude", location.getLatitude());
				jo.put("longitude", location.getLongitude());
			}
			jo.put("channelId", channelId);
			jo.put("netChannel", netChannel);

		} catch (Exception e) {
		}
		// A JSONException, such as one from a NaN coordinate, stops the filling early, and the
		// partly filled object is still returned.
		return jo;
	}

	public final String toQueryString(String token) {
		// Values are concatenated as their String forms without URL encoding, so a null field
		// appears as, for example, imsi=null.
		String ret = "";
		ret = ret.concat(joinParam("model", deviceInfo.model));
		ret = ret.concat("&");
		ret = ret.concat(joinParam("imei", imei));
		ret = ret.concat("&");
		ret = ret.concat(joinParam("imsi", imsi));

		if (token != null) {
			ret = ret.concat("&");
			ret = ret.concat(joinParam("token", token));
		}

		ret = ret.concat("&");
		ret = ret.concat(joinParam("productId", productId));

		ret = ret.concat("&");
		ret = ret.concat(joinParam("sysVer", String.valueOf(sysVersion)));
		ret = ret.concat("&");
		ret = ret.concat(joinParam("versoft", versionName));
		ret = ret.concat("&");
		ret = ret.concat(joinParam("testMode", String.valueOf(testMode)));

		if (location != null) {
			ret = ret.concat("&");
			ret = ret.concat(joinParam("latitude", String.valueOf(location.getLatitude())));
			ret = ret.concat("&");
			ret = ret.concat(joinParam("longitude", String.valueOf(location.getLongitude())));
		}

		ret = ret.concat("&");
		ret = ret.concat(joinParam("channelId", String.valueOf(channelId)));
		ret = ret.concat("&");
		ret = ret.concat(joinParam("netChannel", String.valueOf(netChannel)));

		ret = ret.concat("&");
		ret = ret.concat(joinParam("appPackageName", packageName));
		return ret;
	}
}

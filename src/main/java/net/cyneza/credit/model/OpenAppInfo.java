package net.cyneza.credit.model;

import org.json.JSONObject;

public final class AppInfo2 {

	private String appId;
	public String appUid;
	private String score;

	/**
	 * Returns null only for null input. Missing keys become empty strings through optString.
	 */
	public static AppInfo2 fromJson(JSONObject json) {
		AppInfo2 ret = null;
		if (json != null) {
			ret = new AppInfo2();
			try {
				ret.appId = json.optString("id");
				ret.appUid = json.optString("appUid");
				ret.score = json.optString("runAppScore");

			} catch (Exception e) {
			}
		}
		return ret;
	}
}

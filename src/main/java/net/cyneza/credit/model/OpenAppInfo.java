/*
 * Holds an installed app to launch, read from the server's JSON. Only appUid is public, and
 * UrlRouter uses it. score comes from the runAppScore key.
 */
package net.cyneza.credit.model;

import org.json.JSONObject;

public final class OpenAppInfo {

	private String appId;
	public String appUid;
	private String score;

	/**
	 * Returns null only for null input. Missing keys become empty strings through optString.
	 */
	public static OpenAppInfo fromJson(JSONObject json) {
		OpenAppInfo ret = null;
		if (json != null) {
			ret = new OpenAppInfo();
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

/*
 * Holds one offered app from the server's JSON. Because it is Serializable, it can be put into an
 * intent as an extra. fromJson builds it from the server's object.
 */
package net.cyneza.credit.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * An offered app, as the server describes it; it travels in intents. appUid is its package name.
 */
public final class AppInfo implements Serializable {
	public String appId;
	public String appUid;
	public String encodedAppId;
	public String name;
	public String description;
	public String iconUrl;
	public String downloadUrl;
	public long size;
	public int score;
	public int priority;
	public int state;

	/**
	 * Returns null only for null input. Missing keys become empty strings and zeros.
	 */
	public static AppInfo fromJson(JSONObject json) {
		if (json == null) {
			return null;
		}
		AppInfo app = new AppInfo();
		// Some JSON keys differ from the field names: id, idEncode and downUrl fill appId,
		// encodedAppId and downloadUrl.
		app.appId = json.optString("id");
		app.appUid = json.optString("appUid");
		app.encodedAppId = json.optString("idEncode");
		app.name = json.optString("name");
		app.description = json.optString("description");
		app.iconUrl = json.optString("iconUrl");
		app.downloadUrl = json.optString("downUrl");
		app.size = json.optLong("size");
		app.score = json.optInt("score");
		app.priority = json.optInt("priority");
		app.state = json.optInt("state");
		return app;
	}
}

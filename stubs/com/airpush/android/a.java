package com.airpush.android;

import android.content.Context;

/**
 * Stand-in for the Airpush ad SDK's entry class, which no registry serves: it keeps the app id and
 * key it is given and shows no ads.
 */
public class a {
	private final String appId;
	private final String apiKey;

	public a(Context context, String appId, String apiKey) {
		this.appId = appId;
		this.apiKey = apiKey;
	}
}

package com.uucun.adsdk;

import android.content.Context;

/**
 * Stand-in for the UUCun offer-wall ad SDK, which no registry serves: it keeps only whether the
 * SDK is started, and shows no ads.
 */
public class UUAppConnect {
	private static UUAppConnect instance;
	private boolean started;

	public static synchronized UUAppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new UUAppConnect();
		}
		return instance;
	}

	public void initSdk() {
		started = true;
	}

	public void exitSdk() {
		started = false;
	}
}

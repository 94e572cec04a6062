/*
 * getInstance ignores its Context and shares one instance, which finalize clears.
 */
package com.waps;

import android.content.Context;

/**
 * Stand-in for the Waps ad SDK, which no registry serves: it keeps the push settings it is given
 * and shows no ads.
 */
public class AppConnect {
	private static AppConnect instance;
	private boolean pushAudio;
	private int pushIcon;

	public static synchronized AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void setPushAudio(boolean pushAudio) {
		this.pushAudio = pushAudio;
	}

	public void setPushIcon(int pushIcon) {
		this.pushIcon = pushIcon;
	}

	public void getPushAd() {
	}

	@Override
	public void finalize() {
		instance = null;
	}
}

package com.kuguo.pushads;

import android.content.Context;

/**
 * Stand-in for the Kuguo push-ad SDK's service starter, which no registry serves: it starts
 * nothing and shows no ads.
 */
public class AdsService {

	public static void a(Context context) {
	}
}

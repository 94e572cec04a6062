package com.kuguo.pushads;

/**
 * Stand-in for the Kuguo push-ad SDK's set-up call, which no registry serves: it shows no ads.
 */
public class a {

	public static void a() {
	}
}

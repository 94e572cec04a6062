/*
 * Static accessors for the private "app_data" preferences: a score, a balance and a server-sync
 * flag, each defaulting to 0 or false when never written. Every write commits synchronously and
 * blocks the calling thread until the value is stored.
 */
package net.cyneza.credit.core;

import android.content.Context;

public final class ScoreStore {
	private static final String SHARED_PREFS_NAME = "app_data";

	public static int getScores(Context context) {
		return context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE).getInt("scores", 0);
	}

	public static void setScores(Context context, int scores) {
		context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("scores", scores).commit();
	}

	public static void resetBalance(Context context) {
		// Writes zero instead of removing the key; getBalance returns 0 in either case.
		context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("balance", 0).commit();
	}

	public static int getBalance(Context context) {
		return context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE).getInt("balance", 0);
	}

	public static void markServerSynced(Context context) {
		context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("syncserver", true).commit();
	}

	public static boolean isServerSynced(Context context) {
		return context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE).getBoolean("syncserver", false);
	}
}

/*
 * Sends each message to Android's debug log under the caller's tag.
 */
package net.cyneza.credit.core;

import android.util.Log;

public final class Logger {

	public static void log(String tag, String message) {
		Log.d(tag, message);
	}
}

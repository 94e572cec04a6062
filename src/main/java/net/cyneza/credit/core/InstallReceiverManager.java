/*
 * Keeps at most one InstallReceiver registered for package install, add, replace, restart and
 * removal broadcasts. It remembers the context used to register, so unregistering uses that same
 * context. registerReceiverDeferred routes registration through CreditManager's handler, so it
 * runs on that looper thread with the application context.
 */
package net.cyneza.credit.core;

import android.content.Context;
import android.content.IntentFilter;

import net.cyneza.credit.InstallReceiver;

public final class InstallReceiverManager {
	private static final String LOG_TAG = "------------->";
	private static InstallReceiver receiver = null;
	private static Context receiverContext = null;

	public static void unregisterInstallReceiver() {
		// Does nothing when no receiver is registered, so repeated calls have no effect.
		if (receiver != null && receiverContext != null) {
			receiverContext.unregisterReceiver(receiver);
			receiver = null;
			receiverContext = null;
		}
	}

	public static void registerInstallReceiver(Context context) {
		IntentFilter intentFilter;
		try {
			// A second call while a receiver is registered is ignored, even if it passes a
			// different context.
			if (receiver == null) {
				receiverContext = context;
				intentFilter = new IntentFilter();
				intentFilter.addAction("android.intent.action.PACKAGE_INSTALL");
				intentFilter.addAction("android.intent.action.PACKAGE_RESTARTED");
				intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
				intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
				intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
				// Package broadcasts carry a package: URI, so without this scheme the filter
				// matches none of them.
				intentFilter.addDataScheme("package");
				receiver = new InstallReceiver();
				context.registerReceiver(receiver, intentFilter);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger.log(LOG_TAG, "[MyEngineUtils]registInstallBoardCast() failed: " + ex);
		}
	}

	public static void registerReceiverDeferred(Context context) {
		InstallRegisterCallback callback = new InstallRegisterCallback();
		CreditManager engine = CreditManager.getInstance();
		engine.dispatchCallback(callback, context);
	}

	public static boolean isRegistered() {
		return receiver != null && receiverContext != null;
	}
}

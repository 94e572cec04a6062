/*
 * Runs on EngineHandler's thread and registers the install receiver with the application context
 * taken from the dispatched Context.
 */
package net.cyneza.credit.core;

import android.content.Context;

final class InstallRegisterCallback extends Callback {

	@Override
	public final void onResult(Object result) {
		Context context = ((Context) result).getApplicationContext();
		InstallReceiverManager.registerInstallReceiver(context);
	}
}

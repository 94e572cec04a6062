/*
 * Runs Callback objects posted by CreditManager.dispatchCallback on this handler's looper thread,
 * passing each callback its stored result; messages with any what other than 1 are ignored.
 */
package net.cyneza.credit.core;

import android.os.Handler;
import android.os.Message;

final class EngineHandler extends Handler {
	private CreditManager engine;

	EngineHandler(CreditManager engine) {
		this.engine = engine;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			net.cyneza.credit.core.Callback callback = (net.cyneza.credit.core.Callback) msg.obj;
			callback.onResult(callback.result);
			return;
		default:
			return;
		}
	}
}

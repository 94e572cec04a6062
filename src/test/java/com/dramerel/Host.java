package com.dramerel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Android host's part under Robolectric: starts the services the app asks for and lets the
 * main thread and the app's own threads run.
 */
public final class Host {

	/** Creates and starts each service the app asked to start, in order, and returns the last. */
	public static Service startServices() throws ClassNotFoundException {
		Service last = null;
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class<? extends Service> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Service.class);
			last = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
		}
		return last;
	}

	/** Runs the main looper, with the app's threads going on, until the condition holds. */
	public static boolean runUntil(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		ShadowLooper.idleMainLooper();
		return condition.getAsBoolean();
	}
}

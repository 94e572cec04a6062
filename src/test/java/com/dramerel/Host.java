/*
 * Test helpers that stand in for the parts of the Android host that Robolectric leaves to the
 * test. They start the services the app has asked for, make an activity's window visible or
 * hidden, and run the main looper alongside real threads until a condition holds. Looper time
 * moves in 16 ms frames.
 */
package com.dramerel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.view.View;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The Android host's part under Robolectric: starts the services the app asks for and lets the
 * main thread and the app's own threads run.
 */
public final class Host {
	private static final long FRAME = 16;

	/** Creates and starts each service the app asked to start, in order, and returns the last. */
	public static Service startServices() throws ClassNotFoundException {
		Service last = null;
		Intent intent;
		// Each call to getNextStartedService removes the intent it returns, so the loop drains the
		// queue. If no service was asked for, the method returns null.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class<? extends Service> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Service.class);
			// startCommand passes flags 0 and start id 1 to onStartCommand.
			last = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
		}
		return last;
	}

	/** What the window manager does when the activity's window is shown or hidden. */
	public static void showWindow(Activity activity, boolean shown) {
		View decor = activity.getWindow().getDecorView();
		ReflectionHelpers.callInstanceMethod(decor.getViewRootImpl(), "dispatchAppVisibility",
				ClassParameter.from(boolean.class, shown));
		decor.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
		// Ten frames, or 160 ms, let the visibility callbacks and any redraws run.
		ShadowLooper.idleMainLooper(10 * FRAME, TimeUnit.MILLISECONDS);
	}

	/**
	 * Runs the main looper a frame at a time, with the app's threads going on, until the
	 * condition holds.
	 */
	public static boolean runUntil(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(FRAME, TimeUnit.MILLISECONDS);
			try {
				// The real sleep gives the app's own threads time to work, since the looper's
				// clock and real time advance separately. With millis of 1000 the loop runs at
				// most about 50 rounds.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		ShadowLooper.idleMainLooper();
		return condition.getAsBoolean();
	}
}

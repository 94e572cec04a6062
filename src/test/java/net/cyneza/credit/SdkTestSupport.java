/*
 * Resets the SDK between tests. freshSdk first waits for the request, task and download workers
 * left running by the last test. It then clears the static singleton and flag fields by reflection
 * and re-initialises the core, device info and config. installApp registers a package with a
 * launcher entry so that launch lookups find it.
 */
package net.cyneza.credit;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import com.dramerel.Host;

import java.lang.reflect.Field;
import java.util.Collection;

import net.cyneza.credit.core.AppConfig;
import net.cyneza.credit.core.CreditManager;
import net.cyneza.credit.core.DeviceInfo;
import net.cyneza.credit.core.DownloadManager;
import net.cyneza.credit.core.InstallReceiverManager;
import net.cyneza.credit.core.TaskManager;
import net.cyneza.credit.form.FormBucket;
import net.cyneza.credit.form.FormLogStore;
import net.cyneza.credit.form.RequestManager;

import org.robolectric.RuntimeEnvironment;

/**
 * Gives each test the SDK's singletons afresh, bound to this test's application, with the
 * SDK not yet started.
 */
public final class SdkTestSupport {

	public static Context freshSdk() {
		// Runs first so that no background work from the previous test writes into the new
		// singletons.
		awaitIdle();
		for (Class<?> type : new Class<?>[] { CreditManager.class, DeviceInfo.class,
				FormBucket.class, FormLogStore.class, TaskManager.class, DownloadManager.class,
				RequestManager.class }) {
			set(type, "instance", null);
		}
		set(CynezaCredit.class, "initialized", false);
		set(InstallReceiverManager.class, "receiver", null);
		Context context = RuntimeEnvironment.getApplication();
		// Uses the same key and channel as the tests' own init calls and signature checks.
		CreditManager.getInstance().init(context, "app-key", "channel-1");
		DeviceInfo.getInstance().collect(context);
		AppConfig.loadConfig(context);
		return context;
	}

	/** Installs an app that has a launcher activity. */
	public static void installApp(Context context, String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(context.getPackageManager()).installPackage(info);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = packageName;
		launcher.activityInfo.name = "Main";
		// The resolve entry matches a MAIN/LAUNCHER intent limited to the package, which is what a
		// launch lookup for that package asks for.
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);
	}

	/** Lets the SDK's workers finish what an earlier test left them. */
	private static void awaitIdle() {
		// Instances are read once; a null one means that worker was never made, and it counts as
		// idle.
		Object requests = get(RequestManager.class, null, "instance");
		Object tasks = get(TaskManager.class, null, "instance");
		Object downloads = get(DownloadManager.class, null, "instance");
		// Idle means no request running, no current task with an empty task queue, and no current
		// download. The wait gives up after 20 s, and its result is ignored.
		Host.runUntil(() -> (requests == null || !(Boolean) get(RequestManager.class, requests, "running"))
				&& (tasks == null || get(TaskManager.class, tasks, "currentTask") == null
						&& ((Collection) get(TaskManager.class, tasks, "queue")).isEmpty())
				&& (downloads == null || get(DownloadManager.class, downloads, "currentTask") == null), 20000);
	}

	/**
	 * A null owner reads a static field, and any reflection failure becomes an AssertionError so
	 * that a renamed field fails the test.
	 */
	private static Object get(Class<?> type, Object owner, String name) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Always writes a static field, since the receiver passed is null.
	 */
	private static void set(Class<?> type, String name, Object value) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}

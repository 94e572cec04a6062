package net.cyneza.credit;

import android.content.Context;

import java.lang.reflect.Field;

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
		for (Class<?> type : new Class<?>[] { CreditManager.class, DeviceInfo.class,
				FormBucket.class, FormLogStore.class, TaskManager.class, DownloadManager.class,
				RequestManager.class }) {
			set(type, "instance", null);
		}
		set(CynezaCredit.class, "initialized", false);
		set(InstallReceiverManager.class, "receiver", null);
		Context context = RuntimeEnvironment.getApplication();
		CreditManager.getInstance().init(context, "app-key", "channel-1");
		DeviceInfo.getInstance().collect(context);
		AppConfig.loadConfig(context);
		return context;
	}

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

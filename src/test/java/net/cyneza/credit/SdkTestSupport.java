package net.cyneza.credit;

import android.content.Context;

import java.lang.reflect.Field;

import net.cyneza.credit.core.CreditManager;
import net.cyneza.credit.core.DeviceInfo;
import net.cyneza.credit.form.FormBucket;
import net.cyneza.credit.form.FormLogStore;

import org.robolectric.RuntimeEnvironment;

/**
 * Gives each test the SDK's singletons afresh, bound to this test's application.
 */
public final class SdkTestSupport {

	public static Context freshSdk() {
		for (Class<?> type : new Class<?>[] { CreditManager.class, DeviceInfo.class,
				FormBucket.class, FormLogStore.class }) {
			try {
				Field instance = type.getDeclaredField("instance");
				instance.setAccessible(true);
				instance.set(null, null);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		Context context = RuntimeEnvironment.getApplication();
		CreditManager.getInstance().init(context, "app-key", "channel-1");
		DeviceInfo.getInstance().collect(context);
		return context;
	}
}

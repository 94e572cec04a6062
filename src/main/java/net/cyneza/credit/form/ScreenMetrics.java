/*
 * Reads device metrics: the shorter screen side, and a density bucket that maps below 1.0 to 36,
 * 1.0 up to 1.5 to 50, 1.5 up to 2.0 to 72, and 2.0 or more to 100; e.g. a density of 1.5 gives
 * 72.
 */
package net.cyneza.credit.form;

import net.cyneza.credit.core.DeviceInfo;

/**
 * 手机终端的屏幕指标
 */
public final class ScreenMetrics {

	/**
	 * 获取屏幕长高中较小的一边
	 */
	public static int getMinSide() {
		return Math.min(DeviceInfo.getInstance().screenWidth, DeviceInfo.getInstance().screenHeight);
	}

	/**
	 * 获取屏幕密度档位标志
	 */
	public static int getDensityBucket() {
		if (DeviceInfo.getInstance().density < 1.0) {
			return 36;
		} else if (DeviceInfo.getInstance().density >= 1.0 && DeviceInfo.getInstance().density < 1.5) {
			return 50;
		} else if (DeviceInfo.getInstance().density >= 1.5 && DeviceInfo.getInstance().density < 2.0) {
			return 72;
		} else {
			return 100;
		}
	}
}

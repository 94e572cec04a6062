/*
 * Signs an install record and posts it through postLog, with the caller's bundle as its
 * parameters, and returns the server's result.
 */
package net.cyneza.credit.core;

import android.content.Context;
import android.os.Bundle;

import java.util.Date;

import net.cyneza.credit.SignUtil;

/**
 * Reports a finished install of an offered app; the server answers with the device's points.
 */
public final class InstallLogRequest extends CreditTask {
	private Context context;
	private Bundle params;

	public InstallLogRequest(Context context, Bundle params) {
		this.context = context;
		this.params = params;
	}

	@Override
	public final TaskResult execute() {
		// The bundle must not be null. startInstall and endInstall are millisecond times, and a
		// missing one reads as 0, the epoch.
		String sign = SignUtil.signWithKey3AndDates(DeviceInfo.getInstance().imei,
				CreditManager.getInstance().appKey, CreditManager.getInstance().userId,
				new Date(params.getLong("startInstall")), new Date(params.getLong("endInstall")),
				"install", params.getString("downAppId"));
		return postLog(context, "http://test.credit-server.example:80/appscore4/installlog.bin",
				sign, params);
	}
}

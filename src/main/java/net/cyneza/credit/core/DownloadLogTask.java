/*
 * Signs the download with the device IMEI, app key, user id, start and end times, the action name
 * download and the offered app id, then posts the whole bundle through postLog.
 */
package net.cyneza.credit.core;

import android.content.Context;
import android.os.Bundle;

import java.util.Date;

import net.cyneza.credit.SignUtil;

/**
 * Reports a finished download of an offered app.
 */
final class DownloadLogTask extends CreditTask {
	/**
	 * Hides CreditTask's context; postLog and its network check use this one, passed in by the
	 * caller.
	 */
	private Context context;
	private Bundle params;

	DownloadLogTask(Context context, Bundle params) {
		this.context = context;
		this.params = params;
	}

	@Override
	public final TaskResult execute() {
		String sign = SignUtil.signWithKey2AndDates(DeviceInfo.getInstance().imei,
				CreditManager.getInstance().appKey, CreditManager.getInstance().userId,
				new Date(params.getLong("startTime")), new Date(params.getLong("endTime")),
				"download", params.getString("downAppId"));
		return postLog(context, "http://test.credit-server.example:80/appscore4/downlog.bin",
				sign, params);
	}
}

/*
 * Uploads stored ad display logs when the network is up. It sends every log held in FormLogStore
 * through ShowLogTask. On code 0 it discards as many logs as the server reports accepted, so
 * unconfirmed logs stay for the next run.
 */
package net.cyneza.credit.core;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import net.cyneza.credit.form.FormLogStore;
import net.cyneza.credit.link.NetworkChecker;

public final class UploadAdsTask extends AdTask {
	private static final String logTag = "------------->";
	private Context context;

	public UploadAdsTask(Context context, Bundle param) {
		super(param);
		this.context = context;

	}

	@Override
	public void execute() {

		Context context = this.context;

		NetworkChecker checker = new NetworkChecker(context);
		if (checker.isNetworkAvailable()) {
			FormLogStore logger = FormLogStore.getInstance();
			ArrayList logs = logger.getLogs();
			if (logs.size() > 0) {

				ShowLogTask task = new ShowLogTask(context, logs);

				TaskResult result = task.execute();

				if (result != null && result.code == 0
						&& result.data != null) {
					int count = (Integer) result.data;
					// A failed result or a count of 0 keeps every log; for example, 10 logs with a
					// count of 4 discards 4 and keeps 6.
					if (count > 0) {
						logger.discardLogs(count);
					}
				}
			}
		}
	}

}

/*
 * Requests a log upload once the stored record count reaches the threshold; e.g. with a threshold
 * of 10, the upload starts at 10 or more records.
 */
package net.cyneza.credit.form;

/**
 * 提交日志的最小条数维临界条件
 */
public final class LogThresholdAction extends Action {
	private static final String TAG = "------------->";
	private int threshold = 0;

	public LogThresholdAction(int threshold) {
		this.threshold = threshold;
	}

	@Override
	public final void execute() {
		if (FormLogStore.getInstance().getLogCount() >= this.threshold) {
			RequestManager.getInstance().commitLogs();
		}
	}
}

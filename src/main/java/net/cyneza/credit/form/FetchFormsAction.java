/*
 * Asks the server for more forms only when the ad manager counts fewer than 8 valid ones, sending
 * the shorter screen side, a density bucket and the listener to notify.
 */
package net.cyneza.credit.form;

import net.cyneza.credit.core.CreditManager;

/**
 * 从服务器获取表格
 */
public final class FetchFormsAction extends Action {
	private static final String TAG = "------------->";
	private FormListener listener;
	
	public FetchFormsAction(FormListener listener) {
		this.listener = listener;
	}

	@Override
	public final void execute() {
		// 广告不足，继续尝试从服务器获取新的广告
		CreditManager.getInstance();
		if ((CreditManager.getAdManager().countValid() < 8)) {
			int minSide = ScreenMetrics.getMinSide();
			int densityBucket = ScreenMetrics.getDensityBucket();
			RequestManager.getInstance().requestForms(minSide, densityBucket, this.listener);
		}
	}
}

/*
 * Removes expired forms and their files from the shared cache through the ad manager.
 */
package net.cyneza.credit.form;

import net.cyneza.credit.core.CreditManager;

/**
 * 清理过期的表格缓存
 */
public final class SyncAction extends Action {
	private static final String TAG = "------------->";

	@Override
	public final void execute() {
		// 移除过期的表格
		CreditManager.getInstance();
		CreditManager.getAdManager().removeExpired();
	}
}

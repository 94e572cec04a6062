/*
 * addLog records one display interval and may trigger a log upload. showNextForm picks the best
 * cached form, marks it shown, hands it to the listener, and then tops up the cache from the
 * server.
 */
package net.cyneza.credit.form;

import java.util.Date;

import net.cyneza.credit.core.AppConfig;
import net.cyneza.credit.core.CreditManager;

public final class FormDispatcher {
	private static final String TAG = "------------->";

	
	public static void addLog(String formId, String viewType, Date startTime, Date endTime) {
		if (formId == null || formId.length() == 0)
			return;
		AdRecord log = new AdRecord(formId);
		log.style = viewType;
		log.setStartDate(startTime);
		log.setEndDate(endTime);
		
		// 登记数据
		FormLogStore.getInstance().addLog(log);


		// 触发日志提交的临界条件检查
		ActionRunner.runAction(new LogThresholdAction(AppConfig.logWindow));
	}
	

	/**
	 * 显示下一个表格
	 */
	public static void showNextForm(FormListener listener) {
		// 获取要显示的表格
		CreditManager.getInstance();
		Form form = CreditManager.getAdManager().pickBest();
		if (form != null) {
			// 新的显示次数
			form.shownCount++;
			// 修改优先级
			form.priority = SequenceCounter.nextId();
			// 保存新的状态
			form.save();
			// 显示广告
			if (listener != null) listener.onFormSelected(form);
			// 更新广告缓存
			if (form.isExpired() != true) {
				ActionRunner.runAction(new SyncAction());
			}
			// With a null listener this still fetches more forms when few are valid, but notifies
			// no one.
			fetchForms(null);
		} else {
			// 没有可用表格，带上回调去获取
			fetchForms(listener);
		}
	}
	
	private static void fetchForms(FormListener listener) {
		ActionRunner.runAction(new FetchFormsAction(listener));
	}
}

/*
 * Times banner refreshes for one AdView and records how long each ad is shown. state is 1 while a
 * refresh is queued on the handler, 2 once RefreshRunnable has asked FormDispatcher for the next
 * form through listener, and 3 after pause. resume opens a new impression record and schedules the
 * next refresh if an ad is already known; otherwise it posts a refresh at once. pause removes any
 * queued refresh and reports the open record through FormDispatcher.addLog.
 */
package net.cyneza.credit;

import android.os.Handler;

import net.cyneza.credit.core.AppConfig;
import net.cyneza.credit.core.Logger;
import net.cyneza.credit.form.AdRecord;
import net.cyneza.credit.form.Form;
import net.cyneza.credit.form.FormDispatcher;
import net.cyneza.credit.form.FormListener;

/**
 * 定时为AdView请求新的广告，并记录广告的展示。
 * 
 */
public final class BannerScheduler {
	/**
	 * 记录日志使用的标识。
	 */
	private static final String TAG = "------------->";

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the scheduler, so
	 * refreshTask runs on that thread.
	 */
	private Handler handler = new Handler();
	private Runnable refreshTask = new RefreshRunnable(this);
	FormListener listener = new ActionCallback(this);
	int state = 0;

	/**
	 * 关联的广告信息。
	 */
	Form adInfo;
	/**
	 * 广告展示记录。
	 */
	AdRecord adRequest;
	/**
	 * 相关联的AdView。
	 */
	AdView adView;

	/**
	 * 构造函数。
	 * 
	 * @param view 关联的AdView。
	 */
	public BannerScheduler(AdView view) {
		adView = view;
	}

	/**
	 * 安排下一次广告请求。
	 */
	final void scheduleRefresh() {
		state = 1;
		//获取广告的展示时间间隔，限制在20到80秒之间
		int interval = AppConfig.adViewInterval;
		// Clamped to 20–80 seconds: 10 becomes 20, 120 becomes 80, 45 stays 45, and is then posted
		// as 45000 ms.
		interval = (interval < 20) ? 20 : interval;
		interval = (interval > 80) ? 80 : interval;
		handler.postDelayed(refreshTask, interval * 1000);
	}

	/**
	 * 结束当前的展示记录并上报。
	 */
	static void finishRecord(BannerScheduler scheduler) {
		if (scheduler.adRequest != null) {
			scheduler.adRequest.setEndDate(null);
			FormDispatcher.addLog(scheduler.adRequest.adId, "banner", scheduler.adRequest.startDate,
					scheduler.adRequest.endDate);
			// Clearing the record means a second pause reports nothing.
			scheduler.adRequest = null;
		}
	}

	/**
	 * 为当前广告开始新的展示记录。
	 */
	static void startRecord(BannerScheduler scheduler) {
		if (scheduler.adInfo != null) {
			scheduler.adRequest = null;
			scheduler.adRequest = new AdRecord(scheduler.adInfo.id);
			scheduler.adRequest.setStartDate(null);
		}
	}

	/**
	 * 恢复广告位。
	 */
	final public void resume() {
		// 广告未处于请求状态
		if (state != 1) {
			// 关联的广告信息为空，则立即安排后续的广告请求。
			if (adInfo == null) {
				state = 1;
				handler.post(refreshTask);
			} else {
				// A known ad gets a fresh impression record before the next refresh is timed;
				// while state is 1 a resume does nothing, so the refresh is not queued twice.
				startRecord(this);
				scheduleRefresh();
			}
		}
	}

	/**
	 * 暂停广告请求。
	 */
	public final void pause() {
		try {
			// 广告处于请求状态，则需要首先停止本次的
			if (state == 1)
				handler.removeCallbacks(refreshTask);

			// Does nothing when no record is open, so pausing before any ad was shown reports
			// nothing.
			finishRecord(this);
			// 设置为停止状态
			state = 3;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log(TAG, "[MyAdViewSchedule] pause() error:" + e);
		}
	}
}

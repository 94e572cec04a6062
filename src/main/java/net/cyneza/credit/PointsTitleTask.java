/*
 * Queries the user's total points on a background thread and writes them into the list activity's
 * title on the UI thread.
 */
package net.cyneza.credit;

import android.os.AsyncTask;

import net.cyneza.credit.core.AdTask;
import net.cyneza.credit.core.AppConfig;

/**
 * 
 *         查询用户的总积分并显示在标题上。
 */
final class PointsTitleTask extends AsyncTask {
	/**
	 * 关联的Activity对象。
	 */
	private CynezaAppListActivity activity;

	/**
	 * 构造函数，用于创建对象，初始化关联的Activity。
	 * 
	 * @param activity
	 *            初始化的Activity。
	 */
	PointsTitleTask(CynezaAppListActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * 查询用户的总积分，需要在子线程中执行。
	 * 
	 * @return 总积分，查询失败时为0。
	 */
	private Integer loadPoints() {
		// Any exception is printed and swallowed, so a failed query yields 0, and the title cannot
		// tell a failure from a real zero balance.
		int total = 0;
		try {
			total = AdTask.queryPoints(activity.getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return total;
	}

	/**
	 * 在线程中执行查询任务。
	 * 
	 * @param src
	 *            请求的参数列表。
	 */
	@Override
	protected final Object doInBackground(Object... src) {
		return loadPoints();
	}

	/**
	 * 任务完成以后更新标题。
	 * 
	 * @param result
	 *            查询到的总积分。
	 */
	@Override
	protected final void onPostExecute(Object result) {
		Integer total = (Integer) result;
		// AppConfig.visibleInAppList, which the server's product info sets, chooses between a
		// title naming creditTitle with the total and a fixed text about recommended downloads.
		String message = AppConfig.visibleInAppList ? String.format("您的总%s:%d",
				AppConfig.creditTitle, total) : "推荐应用下载";
		activity.setTitle(message);
	}
}

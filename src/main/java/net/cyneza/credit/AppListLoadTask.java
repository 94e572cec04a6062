/*
 * Loads the next page of apps for CynezaAppListActivity in the background. It shows the footer
 * bar, fetches items through AppListTask starting at the adapter's current count, then on the UI
 * thread appends them, re-sorts with the activity's comparator and refreshes the list. A null or
 * empty page sets the activity's exhausted flag, which stops all later scroll-triggered loads. The
 * activity treats a shown loading bar as a load in progress.
 */
package net.cyneza.credit;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

import net.cyneza.credit.core.AppListTask;
import net.cyneza.credit.core.TaskResult;

/**
 * 
 *         加载应用列表任务。
 */
public final class AppListLoadTask extends AsyncTask {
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
	public AppListLoadTask(CynezaAppListActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * 任务开始前显示加载进度。
	 */
	@Override
	protected final void onPreExecute() {
		if (activity.appList != null)
			activity.loadingBar.setVisibility(View.VISIBLE);
	}

	/**
	 * 从当前已加载的数量开始加载后续的应用列表，需要在子线程中执行。
	 * 
	 * @return 结果集应用列表对象。
	 */
	private ArrayList loadAppList() {
		ArrayList appList = null;
		// The offset is the adapter's item count: with 20 items already listed, the request asks
		// for items from 20 onward.
		int offset = this.activity.adapter.getCount();
		TaskResult result = new AppListTask(activity.getApplicationContext(), offset).execute();
		// A null TaskResult becomes a null list, which onPostExecute treats the same as an empty
		// page.
		appList = result == null ? null : (ArrayList) result.data;
		return appList;
	}

	/**
	 * 在线程中执行应用获取任务。
	 * 
	 * @param src
	 *            请求的参数列表。
	 */
	@Override
	protected final Object doInBackground(Object[] src) {
		return loadAppList();
	}

	/**
	 * 任务完成以后将结果加入列表。
	 * 
	 * @param result
	 *            加载到的应用列表对象。
	 */
	@Override
	protected final void onPostExecute(Object result) {
		ArrayList appList = (ArrayList) result;
		// The bar is hidden first, so the next load can start even if this one failed. A failed
		// load still sets exhausted, though, so paging stops.
		activity.loadingBar.setVisibility(View.GONE);
		// 加载应用列表结果为空时不再加载
		if (appList == null || appList.isEmpty()) {
			activity.exhausted = true;
		} else {
			activity.adapter.getItems().addAll(appList);
			// The whole list is re-sorted, so new items can land anywhere in it, not only at the
			// end.
			Collections.sort(activity.adapter.getItems(), activity.comparator);
			activity.adapter.notifyDataSetChanged();
		}
	}
}

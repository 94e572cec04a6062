/*
 * Bounded queue of at most 64 AppDownloadTask objects, shared by DownloadManager and its worker
 * thread. offer returns null when a task for the same appUid, ignoring case, is already waiting,
 * or when the queue is full. Otherwise it builds and adds a task. take blocks until a task is
 * available.
 */
package net.cyneza.credit.core;

import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import net.cyneza.credit.model.AppInfo;

public final class TaskQueue {
	private BlockingQueue tasks;
	static final String logTag = "------------->";

	public TaskQueue() {
		tasks = new ArrayBlockingQueue(64);
	}

	private boolean containsTask(AppInfo appInfo) {
		boolean result;

		if (appInfo == null) {
			result = false;
		} else {
			try {
				Iterator iterator = tasks.iterator();
				// Loops until a queued task's appUid matches; running out of elements returns
				// false, and any exception also counts as not found.
				do {
					if (iterator.hasNext()) {

					} else {
						result = false;
						return result;
					}
				} while (((AppDownloadTask) iterator.next()).app.appUid
						.compareToIgnoreCase(appInfo.appUid) != 0);

				result = true;
			} catch (Exception e) {
				result = false;
			}
		}
		return result;

	}

	public final AppDownloadTask take() {
		AppDownloadTask task;

		task = null;
		try {
			task = (AppDownloadTask) tasks.take();
		} catch (Exception e) {
			// On interruption the flag is restored and null is returned, which the worker treats
			// as the end of its loop.
			Thread.currentThread().interrupt();

		}
		return task;
	}

	public final AppDownloadTask offer(AppInfo appInfo, boolean isCallback) {
		AppDownloadTask task;
		if (containsTask(appInfo)) {
		
			task = null;
		} else if (this.tasks.remainingCapacity() == 0) {
			task = null;
		} else {
			try {
				task = new AppDownloadTask(this, appInfo, isCallback);

				tasks.add(task);

			} catch (Exception e) {
				Logger.log(logTag, "[MyTaskDownloadQueue]putQueue failed!appUid="
						+ appInfo.appUid + ";" + e);
				task = null;
			}
		}
		return task;
	}
}

/*
 * Singleton that accepts apps to download and hands them to a single background thread. enqueue
 * rejects null apps, the app currently being downloaded, and anything TaskQueue refuses. It starts
 * a DownloadWorker thread only when none is marked busy; the worker clears busy once the queue
 * yields no task.
 */
package net.cyneza.credit.core;

import net.cyneza.credit.model.AppInfo;

public final class DownloadManager {
	TaskQueue queue;
	private static final String logTag = "------------->";
	private static DownloadManager instance;
	private Runnable worker;
	AppDownloadTask currentTask;
	Object lock;
	boolean busy;

	private DownloadManager() {
		queue = new TaskQueue();
		lock = new Object();
		busy = false;
		worker = new DownloadWorker(this);

	}

	public static final synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}
	
	public final boolean enqueue(AppInfo appInfo, boolean isCallback) {
        boolean ret = false;
        if (appInfo == null || appInfo.appUid == null) {
          
            ret = false;
        } else if (currentTask != null && currentTask.app.appUid.compareToIgnoreCase(appInfo.appUid) == 0) {
            ret = false;
        } else if (queue.offer(appInfo, isCallback) != null) {
            if (!busy) {
                busy = true;
                Thread worker = new Thread(this.worker, logTag);
                worker.start();
            }
            ret = true;
        } else {
            ret = false;
        }
 
        return ret;
    }

}

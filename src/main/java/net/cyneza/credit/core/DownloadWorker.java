/*
 * Runnable that drains the manager's TaskQueue one download-and-install at a time, publishing each
 * task as the manager's currentTask under its lock so enqueue can see what is in flight.
 */
package net.cyneza.credit.core;

final class DownloadWorker implements Runnable {
	private DownloadManager manager;

	DownloadWorker(DownloadManager manager) {
		this.manager = manager;
	}

	public final void run()
	{
		while (true) {
			try {
				while (true) {
					AppDownloadTask task;
					task = this.manager.queue.take();
					// take returns null only when interrupted, which ends the loop and marks the
					// manager idle.
					if (task == null) {
						break;
					}
					synchronized (manager.lock) {
						manager.currentTask = task;
					}
					manager.currentTask.downloadAndInstall();
					synchronized (manager.lock) {
						manager.currentTask = null;
					}

				}
			} catch (Exception e) {
				// keep serving the queue after a failed task
				synchronized (manager.lock) {
					manager.currentTask = null;
				}
				// After an exception the outer loop resumes taking tasks.
				continue;
			}
			manager.busy = false;
			return;
		}
	}

}

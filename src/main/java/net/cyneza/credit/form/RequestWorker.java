/*
 * Worker loop that takes queued tasks one at a time and records the running one in the manager's
 * currentTask under its lock. It runs each task on this thread and stops once the queue is empty,
 * resetting the manager's running flag.
 */
package net.cyneza.credit.form;

import net.cyneza.credit.core.AdTask;

final class RequestWorker implements Runnable {

	private RequestManager manager = null;

	RequestWorker(RequestManager manager) {
		this.manager = manager;
	}

	public final void run() {
		while (this.manager.queue.isEmpty() == false) {
			try {
				AdTask task = (AdTask) this.manager.queue.take();
				if (task != null) {
					synchronized (this.manager.lock) {
						this.manager.currentTask = task;
					}

					this.manager.currentTask.execute();

					synchronized (this.manager.lock) {
						this.manager.currentTask = null;
					}
				} else {
					break;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				synchronized (this.manager.lock) {
					this.manager.currentTask = null;
				}
			}
		}

		this.manager.running = false;
	}

}

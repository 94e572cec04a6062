/*
 * Worker loop started by TaskManager.startWorker: it blocks on the queue, builds each request's
 * task under the manager's lock, executes it outside the lock and then clears currentTask.
 */
package net.cyneza.credit.core;

final class TaskWorker implements Runnable
{
	private TaskManager manager;
	
	TaskWorker(TaskManager manager)
	{
		this.manager = manager;
	}
	
  @Override
  public final void run()
  {
    while (true)
    {
      try
      {
        while (true)
        {
          manager.currentRequest = (TaskRequest)manager.queue.take();
          if (manager.currentRequest == null)
            break;
          synchronized (manager.lock)
          {
            manager.currentTask = TaskManager.createTask(manager.currentRequest.id, manager.currentRequest.callback, manager.currentRequest.action, manager.currentRequest.params);
          }
          // If execute throws, currentTask keeps the failed task until the next request replaces
          // it.
          manager.currentTask.execute();
          synchronized (manager.lock)
          {
            manager.currentTask = null;
          }
        }
      }
      catch (Exception exception)
      {
        // a failing task does not stop the worker
        continue;
      }
      manager.running = false;
      return;
    }
  }
}

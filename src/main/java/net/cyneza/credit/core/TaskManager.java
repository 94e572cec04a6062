/*
 * Singleton that runs AdTasks. init and requestPushAd put requests into a queue bounded at 128 and
 * start a single background worker, which builds and executes them one at a time. showOffers skips
 * the queue and hands its task to CreditManager.dispatchCallback, whose TaskResultHandler callback
 * executes it. Request ids come from one counter starting at 1.
 */
package net.cyneza.credit.core;

import android.os.Bundle;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskManager
{
  private static final String logTag = "------------->";
  private static TaskManager instance = null;
  /**
   * TaskRequest also draws from this counter, so queued and direct requests share one id sequence.
   */
  final AtomicInteger requestIds = new AtomicInteger(1);
  BlockingQueue queue = new ArrayBlockingQueue(128);
  AdTask currentTask = null;
  TaskRequest currentRequest = null;
  Object lock = new Object();
  boolean running = false;
  private Runnable worker = new TaskWorker(this);
  
  private TaskManager()
  {
  }
  
  private int enqueue(String action, Bundle params)
  {
    TaskRequest request = new TaskRequest(this, action, params);
    // offer fails without blocking once 128 requests are waiting; the id already drawn is then
    // skipped and -1 is returned.
    if (!this.queue.offer(request))
      return -1;
    return request.id;
  }
  
  public static final synchronized TaskManager getInstance()
  {
    if (instance == null)
      instance = new TaskManager();
    return instance;
  }
  
  static AdTask createTask(int requestId, TaskCallback callback, String action, Bundle params)
  {
    AdTask task = TaskFactory.createTask(CreditManager.getInstance().getContext(), action, params);
    // The request id is handed to the task through setPoints.
    task.setPoints(requestId);
    task.setCallback(callback);
    return task;
  }
  
  private synchronized void startWorker()
  {
    if (!this.running)
    {
      this.running = true;
      new Thread(this.worker, logTag).start();
    }
  }
  
  public final int requestPushAd(int mode)
  {
    Bundle params = new Bundle();
    params.putInt("GetPushAdsMode", mode);
    int requestId = enqueue("getPushAd", params);
    if (requestId >= 0)
      startWorker();
    return requestId;
  }
  
  public final int init()
  {
    int requestId = enqueue("init", null);
    if (requestId >= 0)
      startWorker();
    return requestId;
  }
  
  public final int showOffers()
  {
    int requestId = this.requestIds.getAndIncrement();
    AdTask task = createTask(requestId, null, "showAppOffers", null);
    if (task != null)
      CreditManager.getInstance().dispatchCallback(new TaskResultHandler(this), task);
    return requestId;
  }
}

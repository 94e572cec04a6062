package net.cyneza.credit.core;

import android.os.Bundle;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskManager
{
  private static final String logTag = "------------->";
  private static TaskManager instance = null;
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
  
  private int enqueue(String paramString, Bundle paramBundle)
  {
    TaskRequest localTaskRequest = new TaskRequest(this, paramString, paramBundle);
    if (!this.queue.offer(localTaskRequest))
      return -1;
    return localTaskRequest.id;
  }
  
  public static final synchronized TaskManager getInstance()
  {
    if (instance == null)
      instance = new TaskManager();
    return instance;
  }
  
  static AdTask createTask(int paramInt, Constants paramCallback, String paramString, Bundle paramBundle)
  {
    AdTask localAdTask = TaskFactory.createTask(CreditManager.getInstance().getContext(), paramString, paramBundle);
    localAdTask.setPoints(paramInt);
    localAdTask.setCallback(paramCallback);
    return localAdTask;
  }
  
  private synchronized void startWorker()
  {
    if (!this.running)
    {
      this.running = true;
      new Thread(this.worker, "------------->").start();
    }
  }
  
  public final int requestPushAd(int paramInt)
  {
    Bundle localBundle = new Bundle();
    localBundle.putInt("GetPushAdsMode", paramInt);
    int i = enqueue("getPushAd", localBundle);
    if (i >= 0)
      startWorker();
    return i;
  }
  
  public final int init()
  {
    int i = enqueue("init", null);
    if (i >= 0)
      startWorker();
    return i;
  }
  
  public final int showOffers()
  {
    int i = this.requestIds.getAndIncrement();
    AdTask localAdTask = createTask(i, null, "showAppOffers", null);
    if (localAdTask != null)
      CreditManager.getInstance().dispatchCallback(new TaskResultHandler(this), localAdTask);
    return i;
  }
}

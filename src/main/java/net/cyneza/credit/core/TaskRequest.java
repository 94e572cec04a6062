package net.cyneza.credit.core;

import android.os.Bundle;

final class TaskRequest
{
  public int id;
  public String action;
  public Constants task;
  public Bundle params;
  private TaskManager manager;
  
  public TaskRequest(TaskManager paramTaskManager, String paramString, Bundle paramBundle)
  {
    this.manager= paramTaskManager;
    this.id= this.manager.requestIds.getAndIncrement();
    this.action = paramString;
    this.task = null;
    this.params = paramBundle;
  }
}

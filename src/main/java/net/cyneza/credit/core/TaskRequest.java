/*
 * Holds one queued request: its id is drawn from the manager's shared counter at construction, and
 * callback always starts null.
 */
package net.cyneza.credit.core;

import android.os.Bundle;

final class TaskRequest
{
  public int id;
  public String action;
  public TaskCallback callback;
  public Bundle params;
  private TaskManager manager;
  
  public TaskRequest(TaskManager manager, String action, Bundle params)
  {
    this.manager = manager;
    this.id = this.manager.requestIds.getAndIncrement();
    this.action = action;
    this.callback = null;
    this.params = params;
  }
}

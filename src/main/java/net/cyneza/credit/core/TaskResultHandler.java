/*
 * Callback used by TaskManager.showOffers to execute the dispatched AdTask, ignoring a null task.
 */
package net.cyneza.credit.core;

final class TaskResultHandler extends Callback
{
  private TaskManager manager;
  
  TaskResultHandler(TaskManager manager)
  {
    this.manager = manager;
  }
  
  @Override
  public final void onResult(Object result)
  {
    AdTask task = (AdTask)result;
    if (task != null)
      task.execute();
  }
}

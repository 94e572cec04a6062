package net.cyneza.credit.core;

final class TaskResultHandler extends Callback
{
  private TaskManager manager;
  TaskResultHandler(TaskManager manager){
      this(manager, (byte)0);
  }
  
  private TaskResultHandler(TaskManager paramTaskManager, byte paramByte)
  {
    this.manager = paramTaskManager;
  }
  
  @Override
  public final void onResult(Object paramObject)
  {
    AdTask localAdTask = (AdTask)paramObject;
    if (localAdTask != null)
      localAdTask.execute();
  }
}

package net.cyneza.credit.core;

final class UiMessageHandler extends Callback
{
  private DownloadTask2 task;
  
  UiMessageHandler(DownloadTask2 paramDownloadTask)
  {
    this(paramDownloadTask, (byte)0);
  }
  
  private UiMessageHandler(DownloadTask2 paramDownloadTask, byte paramByte)
  {
    this.task = paramDownloadTask;
  }
  
  @Override
  public final void onResult(Object paramObject)
  {
    UiMessage localUiMessage = (UiMessage)paramObject;
    if (localUiMessage == null)
    {
      Logger.log(TaskQueue.logTag, "[MyUiThreadMessage] uiMessageCb() theParam == null");
      return;
    }
    NotificationUtil.showNotification(this.task.context, this.task.app.appId.hashCode(), localUiMessage.icon, localUiMessage.ticker, localUiMessage.title, localUiMessage.text, localUiMessage.intent);
  }
}

/*
 * Shows a notification for an AppDownloadTask, using the icon, ticker, title, text and intent from
 * a UiMessage.
 */
package net.cyneza.credit.core;

final class UiMessageHandler extends Callback
{
  private AppDownloadTask task;
  
  UiMessageHandler(AppDownloadTask task)
  {
    this.task = task;
  }
  
  @Override
  public final void onResult(Object result)
  {
    UiMessage message = (UiMessage)result;
    if (message == null)
    {
      Logger.log(TaskQueue.logTag, "[MyUiThreadMessage] uiMessageCb() theParam == null");
      return;
    }
    // The app id's hash code is the notification id, so every message for one app uses the same
    // id.
    NotificationUtil.showNotification(this.task.context, this.task.app.appId.hashCode(), message.icon, message.ticker, message.title, message.text, message.intent);
  }
}

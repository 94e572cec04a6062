/*
 * Downloads one offered app's package into the download directory and, on success, reports the
 * download to the server, records the install for the session and opens the system installer. An
 * already downloaded package is reused; otherwise the HTTP response gives the final URL and the
 * data is streamed to a part file that is renamed when the stream ends. Notifications go through
 * CreditManager's callback dispatch as UiMessages. When silent is set, progress, completion and
 * failure notifications are skipped, but the installer still opens. downloadAndInstall is the
 * entry point, and it does its network work on the calling thread.
 */
package net.cyneza.credit.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;

import net.cyneza.credit.link.FileUtils;
import net.cyneza.credit.model.AppInfo;
import net.cyneza.credit.model.InstallRecord;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

final class AppDownloadTask
{
  Context context;
  public AppInfo app;
  private boolean silent;
  private TaskQueue owner;
  /**
   * Both times are sent in the download log; endTime is set only after a successful download.
   */
  private Date startTime;
  private Date endTime;
  private DefaultHttpClient httpClient;
  
  public AppDownloadTask(TaskQueue owner, AppInfo app, boolean silent)
  {
    this.owner = owner;
    this.app = app;
    this.silent = silent;
    // This first notification is shown even when silent, and before context is assigned.
    showNotification(android.R.drawable.stat_sys_download, app.name, app.name, "准备下载安装...", null);
    this.context = CreditManager.getInstance().getContext();
    this.httpClient = new DefaultHttpClient();
  }
  
  private void showNotification(int icon, String ticker, String title, String text, Intent intent)
  {
    CreditManager.getInstance().dispatchCallback(new UiMessageHandler(this), new UiMessage(this, icon, ticker, title, text, intent));
  }
  
  private boolean saveFile(InputStream input, String fileName, long length)
  {
    boolean success;
    try
    {
      // data goes to a "_"-prefixed file that is renamed once the stream ends
      File partFile = new File(FileUtils.getDownloadDir(), "_" + fileName);
      if (!partFile.isFile())
      {
        partFile.createNewFile();
        // Mode 604 gives the owner read and write access and everyone else read access.
        FileUtils.runCommand(new String[] { "chmod", "604", partFile.getPath() });
      }
      BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(partFile));
      byte[] buffer = new byte[1024];
      // step is one hundredth of the expected length; e.g. 2,000,000 bytes gives 20,000, so the
      // shown percentage goes up by one after each run of more than 20,000 bytes, and the first
      // report shows 0%.
      long step = length / 100L;
      int percent = 0;
      int total = 0;
      int sinceReport = 0;
      while (true)
      {
        int count = input.read(buffer);
        if (count == -1)
        {
          output.close();
          input.close();
          partFile.renameTo(new File(FileUtils.getDownloadDir(), fileName));
          // Success means the stream gave at least the expected length; a shorter stream still
          // gets its part file renamed.
          return total >= length;
        }
        output.write(buffer, 0, count);
        total += count;
        sinceReport += count;
        // progress is reported about once per percent of the expected length
        if ((total < length) && (sinceReport > step))
        {
          if (!this.silent)
            showNotification(android.R.drawable.stat_sys_download, this.app.name, this.app.name, "当前下载：" + percent + "%", null);
          sinceReport = 0;
          percent++;
        }
      }
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      success = false;
    }
    return success;
  }
  
  private boolean download()
  {
    this.startTime = new Date();
    boolean success;
    if (FileUtils.isApkDownloaded(this.app))
    {
      success = true;
    }
    else
    {
      try
      {
        HttpGet request = new HttpGet(this.app.downloadUrl);
        // Connect and read timeouts are both 180,000 ms, that is, three minutes.
        this.httpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(180000));
        this.httpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(180000));
        HttpContext httpContext = new BasicHttpContext();
        HttpResponse response = this.httpClient.execute(request, httpContext);
        switch (response.getStatusLine().getStatusCode())
        {
        // Only status 200 is saved; any other status counts as failure.
        case 200:
          // remember the final URL after redirects
          HttpUriRequest finalRequest = (HttpUriRequest)httpContext.getAttribute("http.request");
          HttpHost targetHost = (HttpHost)httpContext.getAttribute("http.target_host");
          String finalUrl;
          // A relative request URI is joined onto the target host's URI; the saved file name is
          // then taken from this final URL.
          if (finalRequest.getURI().isAbsolute())
            finalUrl = finalRequest.getURI().toString();
          else
            finalUrl = targetHost.toURI() + finalRequest.getURI();
          this.app.downloadUrl = finalUrl;
          InputStream content = response.getEntity().getContent();
          long contentLength = response.getEntity().getContentLength();
          long expected;
          // A missing content length, reported as a negative value, falls back to the app's
          // declared size for progress and for the completeness check.
          if (contentLength < 0L)
            expected = this.app.size;
          else
            expected = contentLength;
          success = saveFile(content, FileUtils.getFileNameFromUrl(this.app.downloadUrl), expected);
          break;
        default:
          success = false;
          break;
        }
      }
      catch (Exception exception)
      {
        exception.printStackTrace();
        Logger.log(TaskQueue.logTag, "[TaskDownload] executeThisTask(),startThisTask failed:" + exception);
        success = false;
      }
      finally
      {
        // the task's own client: releases its connection and any unread reply
        this.httpClient.getConnectionManager().shutdown();
      }
    }
    return success;
  }
  
  public final void downloadAndInstall()
  {
    if (download())
    {
      if (!InstallReceiverManager.isRegistered())
        InstallReceiverManager.registerInstallReceiver(this.context);
      this.endTime = new Date();
      Bundle values = new Bundle();
      values.putString("downAppId", this.app.appId);
      values.putString("downAppIdEncode", this.app.encodedAppId);
      values.putLong("startTime", this.startTime.getTime());
      values.putLong("endTime", this.endTime.getTime());
      // The log is sent synchronously; a null result or a non-zero code is only logged, and
      // installation goes on regardless.
      TaskResult logResult = new DownloadLogTask(this.context, values).execute();
      if ((logResult == null) || (logResult.code != 0))
        Logger.log(TaskQueue.logTag, "[TaskDownload]commitLog() commit download log failed! appid =" + this.app.appId);
      if (!this.silent)
      {
        // The completion notification carries its own install intent for a later tap, separate
        // from the installer started below.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(FileUtils.getApkFile(this.app)), "application/vnd.android.package-archive");
        showNotification(android.R.drawable.stat_sys_download_done, "下载完毕", this.app.name, "下载完毕,点击安装", intent);
      }
      File apkFile = FileUtils.getApkFile(this.app);
      Intent installIntent = new Intent();
      installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      installIntent.setAction("android.intent.action.VIEW");
      installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
      // The install record is kept under appUid only for non-silent downloads; silent ones are
      // installed but not recorded.
      if (!this.silent)
      {
        InstallRecord record = new InstallRecord();
        record.app = this.app;
        record.installTime = new Date();
        CreditManager.getInstance().sessionData.put(this.app.appUid, record);
      }
      // FLAG_ACTIVITY_NEW_TASK is needed because the installer is started from a context that is
      // not an activity.
      this.context.startActivity(installIntent);
    }
    else
    {
      if (!this.silent)
        NotificationUtil.showDownloadNotification(this.context, this.app.appId.hashCode(), this.app.name, "下载失败");
      Logger.log(TaskQueue.logTag, "[executeThisTask] run() failed:");
    }
  }
}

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

final class DownloadTask2
{
  Context context;
  public AppInfo app;
  private boolean silent;
  private TaskQueue owner;
  private Date startTime;
  private Date endTime;
  private DefaultHttpClient httpClient;
  
  public DownloadTask2(TaskQueue paramTaskQueue, AppInfo paramAppInfo, boolean paramBoolean)
  {
    this.owner = paramTaskQueue;
    this.app = paramAppInfo;
    this.silent = paramBoolean;
    showNotification(17301633, paramAppInfo.name, paramAppInfo.name, "准备下载安装...", null);
    this.context = CreditManager.getInstance().getContext();
    this.httpClient = new DefaultHttpClient();
  }
  
  private void showNotification(int paramInt, String paramString1, String paramString2, String paramString3, Intent paramIntent)
  {
    CreditManager.getInstance().dispatchCallback(new UiMessageHandler(this), new UiMessage(this, paramInt, paramString1, paramString2, paramString3, paramIntent));
  }
  
  private boolean saveFile(InputStream paramInputStream, String paramString, long paramLong)
  {
    boolean bool;
    try
    {
      // data goes to a "_"-prefixed file that is renamed once the stream ends
      File localFile1 = new File(FileUtils.getDownloadDir(), "_" + paramString);
      if (!localFile1.isFile())
      {
        localFile1.createNewFile();
        String[] arrayOfString = new String[3];
        arrayOfString[0] = "chmod";
        arrayOfString[1] = "604";
        arrayOfString[2] = localFile1.getPath();
        FileUtils.runCommand(arrayOfString);
      }
      BufferedOutputStream localBufferedOutputStream = new BufferedOutputStream(new FileOutputStream(localFile1));
      byte[] arrayOfByte = new byte[1024];
      long l1 = paramLong / 100L;
      int i = 0;
      int k = 0;
      int m = 0;
      while (true)
      {
        int n = paramInputStream.read(arrayOfByte);
        if (n == -1)
        {
          localBufferedOutputStream.close();
          paramInputStream.close();
          localFile1.renameTo(new File(FileUtils.getDownloadDir(), paramString));
          return k >= paramLong;
        }
        localBufferedOutputStream.write(arrayOfByte, 0, n);
        k += n;
        m += n;
        // progress is reported about once per percent of the expected length
        if ((k < paramLong) && (m > l1))
        {
          int i1 = i + 1;
          Integer localInteger = Integer.valueOf(i);
          if (!this.silent)
            showNotification(17301633, this.app.name, this.app.name, "当前下载：" + localInteger + "%", null);
          m = 0;
          i = i1;
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      bool = false;
    }
    return bool;
  }
  
  private boolean download()
  {
    this.startTime = new Date();
    boolean bool;
    if (FileUtils.isApkDownloaded(this.app))
    {
      bool = true;
    }
    else
    {
      try
      {
        HttpGet localHttpGet = new HttpGet(this.app.downloadUrl);
        this.httpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(180000));
        this.httpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(180000));
        HttpContext localBasicHttpContext = new BasicHttpContext();
        HttpResponse localHttpResponse = this.httpClient.execute(localHttpGet, localBasicHttpContext);
        switch (localHttpResponse.getStatusLine().getStatusCode())
        {
        case 200:
          // remember the final URL after redirects
          HttpUriRequest localHttpUriRequest = (HttpUriRequest)localBasicHttpContext.getAttribute("http.request");
          HttpHost localHttpHost = (HttpHost)localBasicHttpContext.getAttribute("http.target_host");
          String localObject;
          if (localHttpUriRequest.getURI().isAbsolute())
            localObject = localHttpUriRequest.getURI().toString();
          else
            localObject = localHttpHost.toURI() + localHttpUriRequest.getURI();
          this.app.downloadUrl = localObject;
          InputStream localInputStream = localHttpResponse.getEntity().getContent();
          long l1 = localHttpResponse.getEntity().getContentLength();
          long l2;
          if (l1 < 0L)
            l2 = this.app.size;
          else
            l2 = l1;
          bool = saveFile(localInputStream, FileUtils.getFileNameFromUrl(this.app.downloadUrl), l2);
          break;
        default:
          bool = false;
          break;
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        String str = TaskQueue.logTag;
        Logger.log(str, "[TaskDownload] executeThisTask(),startThisTask failed:" + localException);
        bool = false;
      }
      finally
      {
        // the task's own client: releases its connection and any unread reply
        this.httpClient.getConnectionManager().shutdown();
      }
    }
    return bool;
  }
  
  public final void downloadAndInstall()
  {
    if (download())
    {
      if (!InstallReceiverManager.isRegistered())
        InstallReceiverManager.registerInstallReceiver(this.context);
      this.endTime = new Date();
      Context localContext = this.context;
      Bundle localBundle = new Bundle();
      localBundle.putString("downAppId", this.app.appId);
      localBundle.putString("downAppIdEncode", this.app.encodedAppId);
      localBundle.putLong("startTime", this.startTime.getTime());
      localBundle.putLong("endTime", this.endTime.getTime());
      TaskResult localTaskResult = new DownloadLogTask(localContext, localBundle).execute();
      if ((localTaskResult == null) || (localTaskResult.code != 0))
        Logger.log(TaskQueue.logTag, "[TaskDownload]commitLog() commit download log failed! appid =" + this.app.appId);
      if (!this.silent)
      {
        Intent localIntent = new Intent();
        localIntent.addFlags(268435456);
        localIntent.setAction("android.intent.action.VIEW");
        localIntent.setDataAndType(Uri.fromFile(FileUtils.getApkFile(this.app)), "application/vnd.android.package-archive");
        showNotification(17301634, "下载完毕", this.app.name, "下载完毕,点击安装", localIntent);
      }
      AppInfo localAppInfo = this.app;
      File localFile = FileUtils.getApkFile(localAppInfo);
      Intent localIntent2 = new Intent();
      localIntent2.addFlags(268435456);
      localIntent2.setAction("android.intent.action.VIEW");
      localIntent2.setDataAndType(Uri.fromFile(localFile), "application/vnd.android.package-archive");
      if (!this.silent)
      {
        InstallRecord localInstallRecord = new InstallRecord();
        localInstallRecord.app = localAppInfo;
        localInstallRecord.installTime = new Date();
        CreditManager.getInstance().sessionData.put(localAppInfo.appUid, localInstallRecord);
      }
      this.context.startActivity(localIntent2);
    }
    else
    {
      if (!this.silent)
        NotificationUtil.showDownloadNotification(this.context, this.app.appId.hashCode(), this.app.name, "下载失败");
      Logger.log(TaskQueue.logTag, "[executeThisTask] run() failed:");
    }
  }
}

/*
 * Handles package broadcasts and turns a tracked install into credit. For every action it
 * refreshes CreditManager's installed-package cache. On PACKAGE_ADDED it looks for an
 * InstallRecord in sessionData keyed by the package name; if one is there, it stamps the times and
 * sends InstallLogRequest, waiting for the result. A successful result with points stores them
 * through AppConfig. It then optionally launches the app, cancels the notification keyed by the
 * app id's hash, and removes the record. Untracked packages and the other actions change nothing
 * else.
 */
package net.cyneza.credit;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Date;

import net.cyneza.credit.core.AppConfig;
import net.cyneza.credit.core.CreditManager;
import net.cyneza.credit.core.InstallLogRequest;
import net.cyneza.credit.core.Logger;
import net.cyneza.credit.core.TaskResult;
import net.cyneza.credit.model.AppInfo;
import net.cyneza.credit.model.InstallRecord;

/**
 * 接收应用安装完成的广播，并提交安装完成数据到服务器，通知服务器返回给用户积分。
 */
public class InstallReceiver extends BroadcastReceiver {
  /**
   * 记录日志时所使用到的日志标识。
   */
  private static final String TAG = "------------->";
  /**
   * 应用的包名。
   */
  private String packageName;
  /**
   * 上下文。
   */
  private Context context;

  /**
   * 构造函数。
   */
  public InstallReceiver() {
    super();
  }

  /**
   * 收到广播后调用此方法。
   * 
   * @param context 收到广播的Context。
   * @param intent 接收到的Intent。
   */
  @Override
  public void onReceive(Context context, Intent intent) {
    // The data URI has the form package:<name>, and its scheme-specific part is the bare name,
    // such as com.example.app.
    this.context = context;
    // 获取应用程序包名
    packageName = intent.getData().getSchemeSpecificPart();

    // Runs for every action, including the ones that return or do nothing below.
    CreditManager.getInstance().cacheInstalledPackages(context);

    // 当处理开始安装事件时直接退出处理过程
    if (Intent.ACTION_PACKAGE_INSTALL.equals(intent.getAction())) {
      return;
    }
    else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
      // Only packages with a pending session record earn points; installs the SDK did not track
      // fall through untouched.
      if (CreditManager.getInstance().sessionData.containsKey(packageName)) {
        InstallRecord entry = (InstallRecord) CreditManager.getInstance().sessionData.get(packageName);
        // 获取应用安装完成的时间
        entry.updateTime = new Date();

        // With no recorded start time, both times become now, so the request reports an install
        // that took no time.
        if (entry.installTime == null)
          entry.installTime = new Date();

        if (entry.updateTime == null)
          entry.updateTime = new Date();

        // 向服务器提交应用已经安装的记录
        Bundle params = new Bundle();
        params.putString("downAppId", entry.app.appId);
        params.putLong("startInstall", entry.installTime.getTime());
        params.putLong("endInstall", entry.updateTime.getTime());
        params.putString("downAppidEncode", entry.app.encodedAppId);

        int loyaltyPoint = 0;
        TaskResult result = new InstallLogRequest(this.context, params).execute();
        if (result == null || result.code != 0)
          Logger.log(TAG, "[InstallReceiver] commitInstallLog() failed! apkid=" + entry.app.appId);

        // Code 0 means success, and data must then be an Integer; any other outcome counts as 0
        // points.
        loyaltyPoint = (result != null && result.code == 0) ? (Integer) result.data : 0;

        // 此处更新积分余额。
        if (loyaltyPoint > 0) {
          // Only a positive result changes the stored points; zero or a failure leaves them as
          // they were.
          AppConfig.setScores(loyaltyPoint);
          AppConfig.markServerSynced();
        }

        if (AppConfig.autoStartApp) {
          try {
            // getLaunchIntentForPackage returns null for packages with no launcher activity; the
            // resulting exception is caught and printed.
            Intent launchIntent = this.context.getPackageManager().getLaunchIntentForPackage(packageName);
            this.context.startActivity(launchIntent);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        // 取消该应用的通知。
        AppInfo app = entry.app;
        try {
          NotificationManager manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
          // The id is appId.hashCode(), so it matches only a notification posted with that same
          // id.
          manager.cancel(app.appId.hashCode());
        } catch (Exception e) {
          Logger.log(TAG, "[InstallReceiver]postNotification() failed:id=" + app.appId);
        }

        // 清除该应用的记录，表明整个下载过程已经结束。
        CreditManager.getInstance().sessionData.remove(packageName);
        return;
      }
    }
    else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
    }
    else if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
    }
  }
}

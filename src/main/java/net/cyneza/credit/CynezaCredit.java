/*
 * Public entry point of the SDK. init must run first: it sets up the shared managers, device info,
 * config and background service. showAd, showPopup and setPushIcon act only after that, and each
 * reports a missing init through showErrorDialog. showAd also checks the network on every call.
 * The initialized flag is static, so the state lasts for the whole process.
 */
package net.cyneza.credit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dramerel.R;

import java.util.Date;

import net.cyneza.credit.core.AppConfig;
import net.cyneza.credit.core.CreditManager;
import net.cyneza.credit.core.DeviceInfo;
import net.cyneza.credit.core.TaskManager;
import net.cyneza.credit.link.FileUtils;
import net.cyneza.credit.link.NetworkChecker;

/**
 * SDK对外接口.
 */
public final class CynezaCredit
{
    private static Date initDate = null;
    private static boolean initialized = false;

    /**
     * 展示广告墙; 网络不可用时弹出网络提示.
     */
    public static void showAd(){
        if (!initialized)
        {
            showErrorDialog("Error", "没有调用初始化接口MiidiCredit.init()!");
        }
        else if ((new NetworkChecker(CreditManager.getInstance().getContext())).isNetworkAvailable())
        {
            TaskManager.getInstance().showOffers();
        }
        else
        {
            (new NetworkChecker(CreditManager.getInstance().getContext())).showNetworkDialog();
        }
    }

    /**
     * 初始化SDK, 重复调用时只重新初始化任务管理.
     * 
     * @param     appKey   
     * @param     channel
     */
    public static void init(Context context, String appKey, String channel)
    {
        if (initialized)
        {
            // A repeated call ignores its context, appKey and channel; only the values from the
            // first call reach CreditManager.
            TaskManager.getInstance().init();
        }
        else
        {
            // The flag is set before the steps below. If any of them throws, later calls take the
            // repeated-call branch and only rerun TaskManager.init.
            initialized = true;
            CreditManager.getInstance().init(context, appKey, channel);
            DeviceInfo.getInstance().collect(context);
            AppConfig.loadConfig(context);
            FileUtils.setAppContext(context);
            try
            {
                // A failure to start the service is swallowed, so init still reaches
                // TaskManager.init.
                context.startService(new Intent(context, CynezaCreditService.class));
            }
            catch (Exception exception)
            {
                
            }
            TaskManager.getInstance().init();
        }
    }

    /**
     * Uses the context given to init(). Where the dialog can't be built or shown, as before any
     * init() when there is no context, the warning goes to the log.
     */
    private static void showErrorDialog(String title, String message)
    {
        AlertDialog.Builder builder;
        try
        {
            builder = new AlertDialog.Builder(CreditManager.getInstance().getContext());
            builder.setTitle(title);
            builder.setMessage(message);
            builder.create().show();
        }
        catch (Exception exception)
        {
            Log.e(title, message, exception);
        }
    }

    /**
     * 展示弹出广告.
     */
    public static void showPopup()
    {
        if (!initialized)
        {
            showErrorDialog("Error", "没有调用初始化接口MiidiCredit.init()!");
        }
        else
        {
            TaskManager.getInstance().requestPushAd(0);
        }
    }

    /**
     * 设置推送通知的图标.
     */
    public static void setPushIcon()
    {
        if (!initialized)
        {
            showErrorDialog("Error", "没有调用初始化接口MiidiCredit.init()!");
        }
        else
        {
            // Only stores the resource id in AppConfig; nothing is shown here.
            AppConfig.notificationIcon = R.drawable.push_icon;
        }
    }
}

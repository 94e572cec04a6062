/*
 * A started, unbound service that publishes itself through a static instance while it runs.
 * onCreate registers the install receiver unless one is already registered, and onDestroy
 * unregisters it. Each start passes the intent's data URI to UrlHandler.openUrl. Any exception in
 * that step is swallowed, so a bad start intent leaves the service running.
 */
package net.cyneza.credit;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import net.cyneza.credit.core.CreditManager;
import net.cyneza.credit.core.InstallReceiverManager;
import net.cyneza.credit.core.TaskManager;
import net.cyneza.credit.link.UrlHandler;

public class CynezaCreditService extends Service {
	private static final String TAG = "------------->";

	private TaskManager taskManager = null;
	private CreditManager creditManager = null;
	/**
	 * 当前正在运行的服务。
	 */
	private static CynezaCreditService instance = null;

	/**
	 * 获得一个当前正在运行的服务实例。
	 * 
	 * @return 当前服务实例，未运行时为null。
	 */
	public static CynezaCreditService getInstance() {
		// Returns null before onCreate and again after onDestroy.
		return instance;
	}

	/**
	 * 构造方法。
	 */
	public CynezaCreditService() {
		super();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is only started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 定义静态单例，任务管理器，积分管理器
		instance = this;
		taskManager = TaskManager.getInstance();
		creditManager = CreditManager.getInstance();

		// 注册安装数据接收器
		if (!InstallReceiverManager.isRegistered()) {
			InstallReceiverManager.registerReceiverDeferred(this);
		}
	}

	@Override
	public void onDestroy() {
		// 当前如果有注册的安装数据接收器，将其反注册
		if (InstallReceiverManager.isRegistered()) {
			InstallReceiverManager.unregisterInstallReceiver();
		}

		super.onDestroy();
		// 静态单例和任务管理器置空
		instance = null;
		taskManager = null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		try {
			// A null intent makes this throw, and the catch below absorbs the exception.
			String url = intent.getDataString();
			if (url != null) {
				UrlHandler handler = new UrlHandler(this);
				handler.openUrl(url);
			}
		} catch (Exception e) {
		}
	}
}

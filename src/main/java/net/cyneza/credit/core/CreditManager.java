/*
 * Process-wide singleton holding the SDK session: app key, user id, channel id, listeners, shared
 * maps and the application context passed to init. init must run before other classes call
 * getContext or read the installed-package cache. dispatchCallback hands a Callback and its data
 * to EngineHandler, which runs onResult on the handler's thread.
 */
package net.cyneza.credit.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.cyneza.credit.AdCallback;
import net.cyneza.credit.AdEventHandler;
import net.cyneza.credit.form.FormBucket;

public final class CreditManager {
	private static CreditManager instance = null;
	public AdCallback statusListener;
	public AdEventHandler dataListener;
	public String appKey = "1";
	public String userId;
	public int channelId = 0;
	public final HashMap sessionData = new HashMap();
	/**
	 * AppListTask stores loaded icons here, keyed by icon URL.
	 */
	public final HashMap requestParams = new HashMap();
	/**
	 * Created with the no-argument Handler constructor, so it binds to the looper of whichever
	 * thread first calls getInstance; that thread must have a looper.
	 */
	private Handler mainHandler = new EngineHandler(this);
	private UpdateChecker updateChecker;
	public HashMap installedPackages;
	public boolean initialized;
	private Context appContext = null;

	private CreditManager() {
	}

	public static final synchronized CreditManager getInstance() {
		if (instance == null) {
			instance = new CreditManager();
		}
		return instance;
	}

	public static FormBucket getAdManager() {
		return FormBucket.getInstance();
	}

	public final void cacheInstalledPackages(Context context) {
		List list = context.getPackageManager().getInstalledPackages(0);
		// Replaced entirely on each call. It maps each package name to its versionName, which may
		// be null.
		this.installedPackages = new HashMap();
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			PackageInfo pkgInfo = (PackageInfo) iterator.next();
			String packageName = pkgInfo.packageName;
			String version = pkgInfo.versionName;
			this.installedPackages.put(packageName, version);
		}
	}

	public final void init(Context context, String key, String serialNo) {
		this.appContext = context;
		this.appKey = key;
		this.userId = serialNo;
		// Reset to false on every init.
		this.initialized = false;
		cacheInstalledPackages(context);
		this.updateChecker = new UpdateChecker(context);
	}

	public final void dispatchCallback(Callback callback, Object data) {
		// The data travels on the callback object itself, so one Callback instance must not be
		// dispatched again before it has run.
		callback.result = data;
		Message msg = new Message();
		msg.what = 1;
		msg.obj = callback;
		this.mainHandler.sendMessage(msg);
	}

	public final Context getContext() {
		return this.appContext;
	}

	public final UpdateChecker getUpdateChecker() {
		return this.updateChecker;
	}
}

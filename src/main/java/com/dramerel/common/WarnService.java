/*
 * A service that only initializes the credit SDK with its app key and channel when it is created;
 * it refuses binding by returning null from onBind.
 */
package com.dramerel.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import net.cyneza.credit.CynezaCredit;

/**
 * The listening service the game starts: it starts the credit SDK.
 */
public class WarnService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		CynezaCredit.init(this, "YOUR_CYNEZA_APP_KEY", "YOUR_CYNEZA_CHANNEL");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

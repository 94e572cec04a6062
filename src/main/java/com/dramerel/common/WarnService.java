package com.dramerel.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The listening service the game starts.
 */
public class WarnService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

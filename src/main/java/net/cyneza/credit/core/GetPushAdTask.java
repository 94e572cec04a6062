/*
 * Fetches the server's push ads through PushAdTask and turns the first non-null one into a
 * notification with PushAdCommand, then records in AppConfig that a push was shown. The mode read
 * in the constructor decides whether AppConfig's enable flag and push interval gate the fetch.
 */
package net.cyneza.credit.core;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import net.cyneza.credit.model.PushAd;
import net.cyneza.credit.push.PushAdCommand;

/**
 * Asks the server for its push ads and shows the first one. Mode 0 is the app's own call; mode 1
 * is the automatic push, which runs only while enabled and once per push interval.
 */
public final class GetPushAdTask extends AdTask {
	private Context context;
	private int mode;

	public GetPushAdTask(Context context, Bundle params) {
		super(params);
		this.context = context;
		// A null bundle, or one without the key, gives mode 0, so the call runs without the gate.
		this.mode = params == null ? 0 : params.getInt("GetPushAdsMode");
	}

	@Override
	public final void execute() {
		if (mode == 1 && !(AppConfig.enableApiPushAd && AppConfig.isApiPushAdDue())) {
			return;
		}
		TaskResult result = new PushAdTask(context).execute();
		if (result == null || result.code != 0 || result.data == null) {
			return;
		}
		for (Object item : (ArrayList) result.data) {
			PushAd ad = (PushAd) item;
			if (ad != null) {
				// A sound plays only when the ad asks for one and the app's setting allows it.
				ad.playSound = ad.playSound && AppConfig.pushAdSound;
				new PushAdCommand(context).execute(ad);
				AppConfig.markPushAdShown(context);
				if (mode == 1) {
					AppConfig.markApiPushAdShown(context);
				}
				// Only one ad is shown per call; later items in the list are ignored.
				return;
			}
		}
	}
}

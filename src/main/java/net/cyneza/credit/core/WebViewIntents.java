/*
 * Builds an intent for CynezaWebViewActivity with trigger type 1; FLAG_ACTIVITY_NEW_TASK allows it
 * to start from a context that is not an activity.
 */
package net.cyneza.credit.core;

import android.content.Context;
import android.content.Intent;

import net.cyneza.credit.CynezaWebViewActivity;

public final class WebViewIntents {
	public static Intent createWebViewIntent(Context context) {
		Intent webIntent = new Intent(context, CynezaWebViewActivity.class);
		webIntent.putExtra("activity_triggertype", 1);
		webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return webIntent;
	}
}

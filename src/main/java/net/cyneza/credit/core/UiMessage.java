/*
 * Carries the icon, texts and intent of one download notification as final fields; the task
 * argument is taken but not kept.
 */
package net.cyneza.credit.core;

import android.content.Intent;

/**
 * A download notification to show on the UI thread.
 */
final class UiMessage {
	final int icon;
	final String ticker;
	final String title;
	final String text;
	final Intent intent;

	UiMessage(AppDownloadTask task, int icon, String ticker, String title, String text, Intent intent) {
		this.icon = icon;
		this.ticker = ticker;
		this.title = title;
		this.text = text;
		this.intent = intent;
	}
}

/*
 * Makes the lives text visible again; LifeLostRunnable posts it 300 ms after hiding that text,
 * which ends one blink.
 */
package com.dramerel;

import android.view.View;

/**
 * Ends the blink that a lost life started: the lives text shows again.
 */
public class PendingRunnable implements Runnable {
	private final DivideAndConquerActivity activity;

	public PendingRunnable(DivideAndConquerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.livesText.setVisibility(View.VISIBLE);
	}
}

/*
 * Hides the activity's lives text, then posts the activity's pendingRunnable on that text so it
 * shows again 300 ms later.
 */
package com.dramerel;

import android.view.View;

/**
 * Runs 700 ms after a life is lost: the lives text blinks once.
 */
public class LifeLostRunnable implements Runnable {
	protected final DivideAndConquerActivity activity;

	public LifeLostRunnable(DivideAndConquerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.livesText.setVisibility(View.INVISIBLE);
		activity.livesText.postDelayed(activity.pendingRunnable, 300);
	}
}

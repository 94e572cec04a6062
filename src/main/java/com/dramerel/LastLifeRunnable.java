/*
 * Adds a short last-life toast after the blink inherited from LifeLostRunnable, whose timing it
 * leaves unchanged.
 */
package com.dramerel;

import android.widget.Toast;

/**
 * Runs 700 ms after the life that leaves one: the lives text blinks and a warning shows.
 */
public class LastLifeRunnable extends LifeLostRunnable {

	public LastLifeRunnable(DivideAndConquerActivity activity) {
		super(activity);
	}

	@Override
	public void run() {
		super.run();
		Toast.makeText(activity, R.string.last_life, Toast.LENGTH_SHORT).show();
	}
}

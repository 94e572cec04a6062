/*
 * Base for background jobs that take a Bundle of arguments, plus a static helper that works out
 * the user's point total from a locally held balance and the server's score. queryPoints uses
 * cached scores when they are already marked server-synced. Otherwise it first pushes any pending
 * balance upstream and only then fetches the score from the server. On any failure it falls back
 * to local balance plus stored scores, and it never returns a negative number.
 */
package net.cyneza.credit.core;

import android.content.Context;
import android.os.Bundle;

import net.cyneza.credit.link.NetworkChecker;

public abstract class AdTask {
	private TaskCallback callback;
	private Bundle args;
	private int points;

	public AdTask(Bundle args) {
		this.args = args;

		this.running = false;
	}

	public abstract void execute();

	public final void setPoints(int points) {
		this.points = points;
	}

	public final void setCallback(TaskCallback callback) {
		this.callback = callback;
	}

	private volatile boolean running;

	public static int queryPoints(Context context) {
		int scores = 0;
		int balance = ScoreStore.getBalance(context);
		// The do/while(false) block lets each branch break out early to the shared clamp at the
		// end.
		do {
			if (ScoreStore.isServerSynced(context)) {
				scores = balance + ScoreStore.getScores(context);
				break;
			}

			NetworkChecker checker = new NetworkChecker(context);
			if (!checker.isNetworkAvailable()) {
				scores = balance + ScoreStore.getScores(context);
				break;
			}

			// Upload the locally accumulated balance first
			if (balance != 0) {
				AddScoreTask addTask = new AddScoreTask(context, balance);
				TaskResult result = addTask.execute();
				// Only a confirmed upload clears the local balance, so a failed upload keeps it
				// and counts it again below.
				if (result != null && result.code == 0) {
					ScoreStore.resetBalance(context);
					// the server's total now holds the balance
					balance = 0;
				}
			}

			if (ScoreStore.isServerSynced(context)) {
				scores = balance + ScoreStore.getScores(context);
				if (scores < 0) {
					scores = 0;
				}
				AppConfig.setScores(scores);
				break;
			}

			GetScoreTask scoreTask = new GetScoreTask(context);
			TaskResult result = scoreTask.execute();

			// Fallback example: with an unsent balance of 5, stored scores of 20 and a failed
			// fetch, the result is 25.
			if (result == null || result.code != 0) {
				scores = balance + ScoreStore.getScores(context);
			} else {
				scores = (Integer) result.data;
				AppConfig.setScores(scores);
				AppConfig.markServerSynced();
			}
		} while (false);

		if (scores < 0) {
			scores = 0;
		}
		return scores;
	}
}

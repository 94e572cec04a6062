/*
 * Background job that works out the user's points and reports them to the credit manager's data
 * listener. If a local balance is still pending after the first queryPoints, it sends that balance
 * with AddScoreTask and queries again before reporting.
 */
package net.cyneza.credit.core;

import android.content.Context;
import android.os.Bundle;

public final class SyncPointsTask extends AdTask {
	private Context context;
	
	public SyncPointsTask(Context context, Bundle param) {
        super(param);
        this.context = context;

    }


	@Override
	public void execute() {
		Context context = this.context;

		int points = queryPoints(context);

		int balance = ScoreStore.getBalance(context);
		if (balance == 0) {
			// Listener exceptions are swallowed so that a failing callback cannot break the job.
			try {
				if (CreditManager.getInstance().dataListener != null) {
					CreditManager.getInstance().dataListener.onPoints(points);
				}
			} catch (Exception e1) {
			}
		} else {
			AddScoreTask addTask = new AddScoreTask(context, balance);
			addTask.execute();

			points = queryPoints(context);

			try {
				if (CreditManager.getInstance().dataListener != null) {
					CreditManager.getInstance().dataListener.onPoints(points);
				}
			} catch (Exception e) {

			}
		}
	}

}

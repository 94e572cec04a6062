/*
 * execute never deducts points: it uploads any pending balance with AddScoreTask, queries points
 * again and reports that total to the data listener, or reports the first query when the balance
 * is zero.
 */
package net.cyneza.credit.core;

import android.content.Context;
import android.os.Bundle;

public final class SpendPointsTask extends AdTask
{
	private Context context;

	public SpendPointsTask(Context context, Bundle bundle) {
		super(bundle);
		this.context = context;
	}

	private static boolean spendPoints(Context context) {
		int points = queryPoints(context);
		int balance = ScoreStore.getBalance(context);
		if (balance == 0) {
			try {
				if (CreditManager.getInstance().dataListener != null) {
					CreditManager.getInstance().dataListener.onPoints(points);
				}
			}
			catch (Exception exception) {
			}
		}
		else {
			new AddScoreTask(context, balance).execute();
			points = queryPoints(context);
			try {
				if (CreditManager.getInstance().dataListener != null) {
					CreditManager.getInstance().dataListener.onPoints(points);
				}
			}
			catch (Exception exception) {
			}
		}
		// The result is always true, and execute does not use it.
		return true;
	}

	@Override
	public final void execute() {
		spendPoints(context);
	}
}

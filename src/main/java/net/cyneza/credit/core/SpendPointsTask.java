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
		int i = ScoreStore.getBalance(context);
		if (i == 0) {
			try {
				if (CreditManager.getInstance().dataListener != null) {
					CreditManager.getInstance().dataListener.onPoints(points);
				}
			}
			catch (Exception localException1) {
			}
		}
		else {
			new AddScoreTask(context, i).execute();
			points = queryPoints(context);
			try {
				if (CreditManager.getInstance().dataListener != null) {
					CreditManager.getInstance().dataListener.onPoints(points);
				}
			}
			catch (Exception localException2) {
			}
		}
		return true;
	}

	@Override
	public final void execute() {
		spendPoints(context);
	}
}

package net.cyneza.credit.core;

import android.content.Context;
import android.os.Bundle;

import net.cyneza.credit.link.NetworkChecker;

public final class PointsQueryTask extends AdTask
{
  private Context context;
  
  public PointsQueryTask(Context paramContext, Bundle paramBundle)
  {
    super(paramBundle);
    this.context = paramContext;
  }
  
  @Override
  public final void execute()
  {
    NetworkChecker localNetworkChecker = new NetworkChecker(this.context);
    int points;
    if (!localNetworkChecker.isNetworkAvailable())
    {
      int i = ScoreStore.getBalance(this.context);
      points = ScoreStore.getScores(this.context) + i;
    }
    else
    {
      Context localContext = this.context;
      int m = ScoreStore.getBalance(localContext);
      // push the locally pending balance to the server first
      if (m != 0)
      {
        TaskResult localTaskResult1 = new AddScoreTask(localContext, m).execute();
        if ((localTaskResult1 != null) && (localTaskResult1.code == 0))
          ScoreStore.resetBalance(localContext);
      }
      TaskResult localTaskResult2 = new GetScoreTask(localContext).execute();
      if ((localTaskResult2 != null) && (localTaskResult2.code == 0))
      {
        ScoreStore.setScores(localContext, ((Integer)localTaskResult2.data).intValue());
        ScoreStore.markServerSynced(localContext);
      }
      else
      {
        // server unreachable: fold the pending balance into the local scores
        int i1 = m + ScoreStore.getScores(localContext);
        int i2;
        if (i1 < 0)
          i2 = 0;
        else
          i2 = i1;
        ScoreStore.setScores(localContext, i2);
        ScoreStore.resetBalance(localContext);
      }
      points = ScoreStore.getBalance(localContext) + ScoreStore.getScores(localContext);
    }
    try
    {
      if (CreditManager.getInstance().dataListener != null)
        CreditManager.getInstance().dataListener.onPoints(points);
    }
    catch (Exception localException)
    {
    }
  }
}

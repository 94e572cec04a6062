/*
 * Computes the user's point total and reports it to the data listener. Offline it adds the stored
 * scores to the pending balance; online it first uploads any pending balance with AddScoreTask,
 * then reads the server score with GetScoreTask.
 */
package net.cyneza.credit.core;

import android.content.Context;
import android.os.Bundle;

import net.cyneza.credit.link.NetworkChecker;

public final class PointsQueryTask extends AdTask
{
  private Context context;
  
  public PointsQueryTask(Context context, Bundle params)
  {
    super(params);
    this.context = context;
  }
  
  @Override
  public final void execute()
  {
    int points;
    if (!new NetworkChecker(this.context).isNetworkAvailable())
    {
      points = ScoreStore.getScores(this.context) + ScoreStore.getBalance(this.context);
    }
    else
    {
      int balance = ScoreStore.getBalance(this.context);
      // push the locally pending balance to the server first
      if (balance != 0)
      {
        TaskResult added = new AddScoreTask(this.context, balance).execute();
        if ((added != null) && (added.code == 0))
          ScoreStore.resetBalance(this.context);
      }
      TaskResult scores = new GetScoreTask(this.context).execute();
      // A successful read replaces the local scores and marks them synced; the pending balance was
      // cleared above only if its upload returned code 0.
      if ((scores != null) && (scores.code == 0))
      {
        ScoreStore.setScores(this.context, (Integer)scores.data);
        ScoreStore.markServerSynced(this.context);
      }
      else
      {
        // server unreachable: fold the pending balance into the local scores
        int total = balance + ScoreStore.getScores(this.context);
        // Clamping keeps a negative pending balance from pushing scores below zero, for example a
        // balance of -30 with scores of 20 stores 0.
        if (total < 0)
          total = 0;
        ScoreStore.setScores(this.context, total);
        ScoreStore.resetBalance(this.context);
      }
      // If the upload failed but the read succeeded, the unsent balance is counted on top of the
      // server score.
      points = ScoreStore.getBalance(this.context) + ScoreStore.getScores(this.context);
    }
    try
    {
      if (CreditManager.getInstance().dataListener != null)
        CreditManager.getInstance().dataListener.onPoints(points);
    }
    catch (Exception exception)
    {
    }
  }
}

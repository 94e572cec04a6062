/*
 * Maps an action string to the AdTask that handles it; TaskManager.createTask calls it for every
 * queued or direct request.
 */
package net.cyneza.credit.core;

import android.content.Context;
import android.os.Bundle;

public final class TaskFactory
{
  private static final String logTag = "------------->";
  
  /**
   * Each call builds a new task, passing context and the params bundle through unchanged; the
   * bundle may be null, as for init and showAppOffers.
   */
  public static final AdTask createTask(Context context, String action, Bundle params)
  {
    // Matching is exact and case-sensitive, and an unknown action falls through to null.
    if (action.compareTo("init") == 0)
      return new InitTask(context, params);
    if (action.compareTo("showAppOffers") == 0)
      return new OffersTask(context, params);
    if (action.compareTo("getPoints") == 0)
      return new PointsQueryTask(context, params);
    if (action.compareTo("spendPoints") == 0)
      return new SpendPointsTask(context, params);
    if (action.compareTo("awardPoints") == 0)
      return new SyncPointsTask(context, params);
    if (action.compareTo("getPushAd") == 0)
      return new GetPushAdTask(context, params);
    if (action.compareTo("getForms") == 0)
      return new GetAdsTask(context, params);
    if (action.compareTo("commitLogs") == 0)
      return new UploadAdsTask(context, params);
    if (action.compareTo("showFeedback") == 0)
      return new FeedbackTask(context, params);
    return null;
  }
}

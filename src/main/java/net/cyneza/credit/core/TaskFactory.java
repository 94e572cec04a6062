package net.cyneza.credit.core;

import android.content.Context;
import android.os.Bundle;

public final class TaskFactory
{
  private static final String logTag = "------------->";
  
  public static final AdTask createTask(Context paramContext, String paramString, Bundle paramBundle)
  {
    if (paramString.compareTo("init") == 0)
      return new InitTask(paramContext, paramBundle);
    if (paramString.compareTo("showAppOffers") == 0)
      return new OffersTask(paramContext, paramBundle);
    if (paramString.compareTo("getPoints") == 0)
      return new PointsQueryTask(paramContext, paramBundle);
    if (paramString.compareTo("spendPoints") == 0)
      return new SpendPointsTask(paramContext, paramBundle);
    if (paramString.compareTo("awardPoints") == 0)
      return new SyncPointsTask(paramContext, paramBundle);
    if (paramString.compareTo("getPushAd") == 0)
      return new GetPushAdTask(paramContext, paramBundle);
    if (paramString.compareTo("getForms") == 0)
      return new GetAdsTask(paramContext, paramBundle);
    if (paramString.compareTo("commitLogs") == 0)
      return new UploadAdsTask(paramContext, paramBundle);
    if (paramString.compareTo("showFeedback") == 0)
      return new FeedbackTask(paramContext, paramBundle);
    return null;
  }
}

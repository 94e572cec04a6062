/*
 * Runs the start-up sequence that TaskManager.init queues for the worker thread. It registers the
 * install receiver, activates the device once, loads the product config, runs the update checker,
 * may request a push ad, syncs points, may show an ad, and finally reports the point total to the
 * data listener.
 */
package net.cyneza.credit.core;

import android.content.Context;
import android.os.Bundle;

import net.cyneza.credit.CynezaCredit;
import net.cyneza.credit.link.NetworkChecker;

public final class InitTask extends AdTask
{
  private static final String logTag = "------------->";
  private Context context;
  
  public InitTask(Context context, Bundle params)
  {
    super(params);
    this.context = context;
  }
  
  private void promptOffers()
  {
    if (new NetworkChecker(this.context).isNetworkAvailable())
      TaskManager.getInstance().requestPushAd(1);
  }
  
  @Override
  public final void execute()
  {
    if (!InstallReceiverManager.isRegistered())
      InstallReceiverManager.registerReceiverDeferred(this.context);
    // Activation is tried on each init until it first succeeds, because isActived in app_data is
    // only set after ActiveTask returns code 0.
    if ((!this.context.getSharedPreferences("app_data", Context.MODE_PRIVATE).getBoolean("isActived", false)) && 
      (new ActiveTask(this.context).execute().code == 0))
      this.context.getSharedPreferences("app_data", Context.MODE_PRIVATE).edit().putBoolean("isActived", true).commit();
    
    new ProductConfigTask(this.context).execute();
    CreditManager.getInstance().getUpdateChecker().execute();
    if (AppConfig.showAppListAd)
      switch (AppConfig.autoPushType)
      {
      case 0:
        promptOffers();
        break;
      case 1:
        if (!AppConfig.isPushAdShownToday())
          promptOffers();
        break;
      default:
        break;
      }
    // Points are queried once up front only while local scores have not yet been synced with the
    // server.
    if (!ScoreStore.isServerSynced(this.context))
      queryPoints(this.context);
    // The ad is shown only when auto activation is on and the queried total is at or below
    // minScore, and any failure to show it is ignored.
    if ((AppConfig.autoActiveScore) && (queryPoints(this.context) <= AppConfig.minScore))
    {
      try
      {
        CynezaCredit.showAd();
      }
      catch (Exception exception)
      {
      }
    }
    try
    {
      if (CreditManager.getInstance().statusListener != null)
      {
        CreditManager.getInstance();
        CreditManager.getInstance();
        CreditManager.getInstance();
      }
      if (CreditManager.getInstance().dataListener != null)
      {
        CreditManager.getInstance().dataListener.onPoints(queryPoints(this.context));
      }
    }
    catch (Exception exception)
    {
    }
  }
}

package net.cyneza.credit.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import net.cyneza.credit.CynezaWebViewActivity;
import net.cyneza.credit.SignUtil;
import net.cyneza.credit.model.RequestParams;

public final class OffersTask extends AdTask
{
  private static final String logTag = "------------->";
  private Context context;
  
  public OffersTask(Context paramContext, Bundle paramBundle)
  {
    super(paramBundle);
    this.context = paramContext;
  }
  
  @Override
  public final void execute()
  {
    Context localContext = this.context;
    Intent localIntent = new Intent(localContext, CynezaWebViewActivity.class);
    localIntent.putExtra("activity_triggertype", 2);
    localIntent.addFlags(268435456);
    String str1 = SignUtil.signWithKey1AndVersion(DeviceInfo.getInstance().imei, CreditManager.getInstance().appKey, CreditManager.getInstance().userId, 0, 20);
    String str2 = "http://test.service.example:80/appscore4/webofferview.bin" + "?";
    localIntent.setData(Uri.parse(str2 + new RequestParams(this.context).toQueryString(str1)));
    this.context.startActivity(localIntent);
    return;
  }
}

/*
 * Opens the offer wall: execute starts CynezaWebViewActivity with trigger type 2, loading the
 * offer page with the shared parameters and a signature built from the device IMEI, app key and
 * user id.
 */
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
  
  public OffersTask(Context context, Bundle params)
  {
    super(params);
    this.context = context;
  }
  
  @Override
  public final void execute()
  {
    Intent intent = new Intent(this.context, CynezaWebViewActivity.class);
    intent.putExtra("activity_triggertype", 2);
    // The new-task flag lets the activity start even when the stored context is not an activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    String sign = SignUtil.signWithKey1AndVersion(DeviceInfo.getInstance().imei, CreditManager.getInstance().appKey, CreditManager.getInstance().userId, 0, 20);
    intent.setData(Uri.parse("http://test.service.example:80/appscore4/webofferview.bin" + "?" + new RequestParams(this.context).toQueryString(sign)));
    this.context.startActivity(intent);
  }
}

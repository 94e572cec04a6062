/*
 * Requests the list of push ads. execute returns code -2 at once when there is no network;
 * otherwise queryPushAds posts the signed shared parameters and turns the reply's optCode and
 * pushAd array into a TaskResult. On code 0 the data is a list of PushAd objects. Code 20004
 * triggers reactivation, and any other code shows the server's description as a toast.
 */
package net.cyneza.credit.core;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

import net.cyneza.credit.SignUtil;
import net.cyneza.credit.link.NetworkChecker;
import net.cyneza.credit.model.PushAd;
import net.cyneza.credit.model.RequestParams;
import net.cyneza.credit.request.JsonHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PushAdTask extends CreditTask
{
  private Context context;
  private RequestParams helper;
  
  public PushAdTask(Context context)
  {
    this.context = context;
    this.helper = new RequestParams(context);
  }
  
  private TaskResult queryPushAds()
  {
    TaskResult result = new TaskResult(this);
    String sign = SignUtil.signWithKey6(this.helper.imei, this.helper.productId, CreditManager.getInstance().userId);
    ArrayList params = this.helper.toParamList(sign);
    JSONObject json = new JsonHttpClient().postForm("http://test.service.example:80/appscore4/getpushadv20.bin", params);
    try
    {
      // A reply missing either optCode or pushAd leaves the result at its defaults.
      if ((json != null) && (json.has("optCode")) && (json.has("pushAd")))
      {
        result.code = json.getJSONObject("optCode").getInt("code");
        result.message = json.getJSONObject("optCode").getString("desc");
        JSONArray items = json.optJSONArray("pushAd");
        switch (result.code)
        {
        case 0:
        {
          ArrayList ads = new ArrayList();
          // A missing or empty pushAd array still yields an empty list rather than null.
          if ((items != null) && (items.length() > 0))
          {
            for (int j = 0; j < items.length(); j++)
            {
              JSONObject item = items.optJSONObject(j);
              // An entry that is not a JSON object adds null, so list positions match the reply
              // array and callers must skip nulls.
              PushAd ad = null;
              if (item != null)
              {
                ad = new PushAd();
                ad.adKey = item.optString("adkey");
                ad.title = item.optString("title");
                ad.subtitle = item.optString("subtitle");
                ad.iconUrl = item.optString("iconUrl");
                ad.clickEffect = item.optString("clickEffect");
                // playSound defaults to true when absent, and missing text fields become empty
                // strings, with an empty title replaced by a fixed placeholder.
                ad.playSound = item.optBoolean("playSound", true);
                if (ad.title.length() == 0)
                  ad.title = "xxxx";
              }
              ads.add(ad);
            }
          }
          result.data = ads;
          break;
        }
        // After the reactivation attempt the result is returned with the server code and no data.
        case 20004:
          // the device needs to be activated again
          new ActiveTask(this.context).execute();
          break;
        default:
          Toast.makeText(this.context, result.message, Toast.LENGTH_LONG).show();
          break;
        }
      }
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    return result;
  }
  
  @Override
  public final TaskResult execute()
  {
    if (!new NetworkChecker(this.context).isNetworkAvailable())
    {
      TaskResult offline = new TaskResult(this);
      offline.code = -2;
      return offline;
    }
    return queryPushAds();
  }
}

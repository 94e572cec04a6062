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
  
  public PushAdTask(Context paramContext)
  {
    this.context = paramContext;
    this.helper = new RequestParams(paramContext);
  }
  
  private TaskResult queryPushAds()
  {
    TaskResult localTaskResult = new TaskResult(this);
    String str = SignUtil.signWithKey6(this.helper.imei, this.helper.productId, CreditManager.getInstance().userId);
    ArrayList localArrayList = this.helper.toParamList(str);
    JSONObject localJSONObject = new JsonHttpClient().postForm("http://test.service.example:80/appscore4/getpushadv20.bin", localArrayList);
    try
    {
      if ((localJSONObject != null) && (localJSONObject.has("optCode")) && (localJSONObject.has("pushAd")))
      {
        localTaskResult.code = localJSONObject.getJSONObject("optCode").getInt("code");
        localTaskResult.message = localJSONObject.getJSONObject("optCode").getString("desc");
        JSONArray localJSONArray = localJSONObject.optJSONArray("pushAd");
        switch (localTaskResult.code)
        {
        case 0:
        {
          ArrayList localArrayList2 = new ArrayList();
          if ((localJSONArray != null) && (localJSONArray.length() > 0))
          {
            localArrayList2 = new ArrayList();
            for (int j = 0; j < localJSONArray.length(); j++)
            {
              JSONObject localJSONObject2 = localJSONArray.optJSONObject(j);
              PushAd localPushAd = null;
              if (localJSONObject2 != null)
              {
                localPushAd = new PushAd();
                localPushAd.adKey = localJSONObject2.optString("adkey");
                localPushAd.title = localJSONObject2.optString("title");
                localPushAd.subtitle = localJSONObject2.optString("subtitle");
                localPushAd.iconUrl = localJSONObject2.optString("iconUrl");
                localPushAd.clickEffect = localJSONObject2.optString("clickEffect");
                localPushAd.playSound = localJSONObject2.optBoolean("playSound", true);
                if (localPushAd.title.length() == 0)
                  localPushAd.title = "xxxx";
              }
              localArrayList2.add(localPushAd);
            }
          }
          localTaskResult.data = localArrayList2;
          break;
        }
        case 20004:
          // the device needs to be activated again
          new ActiveTask(this.context).execute();
          break;
        default:
          Toast.makeText(this.context, localTaskResult.message, 1).show();
          break;
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return localTaskResult;
  }
  
  @Override
  public final TaskResult execute()
  {
    NetworkChecker localNetworkChecker = new NetworkChecker(this.context);
    if (!localNetworkChecker.isNetworkAvailable())
    {
      TaskResult localTaskResult2 = new TaskResult(this);
      localTaskResult2.code = -2;
      return localTaskResult2;
    }
    return queryPushAds();
  }
}

package net.cyneza.credit.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import net.cyneza.credit.SignUtil;
import net.cyneza.credit.form.AdRecord;
import net.cyneza.credit.model.RequestParams;
import net.cyneza.credit.request.JsonHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ShowLogTask extends CreditTask
{
  private Context context;
  private ArrayList banners;
  
  public ShowLogTask(Context paramContext, ArrayList paramArrayList)
  {
    this.context = paramContext;
    this.banners = paramArrayList;
  }
  
  private static JSONObject bannerToJson(AdRecord form)
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
    	localJSONObject.put("bannerId", form.adId);
    	localJSONObject.put("creator", form.style);
    	localJSONObject.put("stime", formatDate(form.startDate));
    	localJSONObject.put("etime", formatDate(form.endDate));
      return localJSONObject;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return localJSONObject;
  }
  
  private JSONArray bannersToJson()
  {
    JSONArray localJSONArray = null;
    try
    {
      if ((this.banners != null) && (this.banners.size() > 0))
      {
        localJSONArray = new JSONArray();
        Iterator localIterator = this.banners.iterator();
        while (localIterator.hasNext())
        {
          AdRecord localForm2 = (AdRecord)localIterator.next();
          localJSONArray.put(bannerToJson(localForm2));
        }
      }
      return localJSONArray;
    }
    catch (Exception localException)
    {
    }
    return localJSONArray;
  }
  
  @Override
  public final TaskResult execute()
  {
    TaskResult localTaskResult = new TaskResult(this);
    try
    {
      int i = this.banners.size();
      String str = SignUtil.signWithSaltA(DeviceInfo.getInstance().imei, CreditManager.getInstance().appKey, CreditManager.getInstance().userId);
      JSONObject localJSONObject1 = new RequestParams(this.context).toJson(str);
      localJSONObject1.put("bannerShowLogs", bannersToJson());
      JSONObject localJSONObject2 = new JsonHttpClient().postJson("http://test.service.example:80/appscore4/showlog.bin", localJSONObject1);
      if ((localJSONObject2 != null) && (localJSONObject2.has("code")))
      {
        localTaskResult.code = localJSONObject2.getInt("code");
        // on success the data holds the number of reported banners
        if (localTaskResult.code == 0)
          localTaskResult.data = i;
        localTaskResult.message = localJSONObject2.getString("desc");
      }
      return localTaskResult;
    }
    catch (Exception localException)
    {
    }
    return localTaskResult;
  }
}

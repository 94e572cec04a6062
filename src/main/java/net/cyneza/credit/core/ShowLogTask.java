/*
 * Reports which banners were shown. execute converts each AdRecord into a JSON object with its id,
 * style and formatted start and end times, attaches the array as bannerShowLogs to the signed
 * shared JSON parameters, and posts it. The reply's code and desc go into the result, and on code
 * 0 the data is the number of banners sent.
 */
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
  
  public ShowLogTask(Context context, ArrayList banners)
  {
    this.context = context;
    this.banners = banners;
  }
  
  /**
   * If a put fails, the object is returned with whatever fields were already set.
   */
  private static JSONObject bannerToJson(AdRecord form)
  {
    JSONObject json = new JSONObject();
    try
    {
    	json.put("bannerId", form.adId);
    	json.put("creator", form.style);
    	json.put("stime", formatDate(form.startDate));
    	json.put("etime", formatDate(form.endDate));
      return json;
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    return json;
  }
  
  private JSONArray bannersToJson()
  {
    // A null or empty banner list yields null, and putting null into a JSONObject leaves
    // bannerShowLogs out of the request.
    JSONArray logs = null;
    try
    {
      if ((this.banners != null) && (this.banners.size() > 0))
      {
        logs = new JSONArray();
        Iterator iterator = this.banners.iterator();
        while (iterator.hasNext())
        {
          logs.put(bannerToJson((AdRecord)iterator.next()));
        }
      }
      return logs;
    }
    catch (Exception exception)
    {
    }
    return logs;
  }
  
  @Override
  public final TaskResult execute()
  {
    TaskResult result = new TaskResult(this);
    try
    {
      // A null banner list throws here, leaving the result at its defaults, so the empty-list
      // branch of bannersToJson is the one reached in practice.
      int count = this.banners.size();
      String sign = SignUtil.signWithSaltA(DeviceInfo.getInstance().imei, CreditManager.getInstance().appKey, CreditManager.getInstance().userId);
      JSONObject request = new RequestParams(this.context).toJson(sign);
      request.put("bannerShowLogs", bannersToJson());
      JSONObject reply = new JsonHttpClient().postJson("http://test.service.example:80/appscore4/showlog.bin", request);
      if ((reply != null) && (reply.has("code")))
      {
        result.code = reply.getInt("code");
        // on success the data holds the number of reported banners
        if (result.code == 0)
          result.data = count;
        result.message = reply.getString("desc");
      }
      return result;
    }
    catch (Exception exception)
    {
    }
    return result;
  }
}

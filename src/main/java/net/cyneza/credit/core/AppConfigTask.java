package net.cyneza.credit.core;

import android.content.Context;

import java.util.ArrayList;

import net.cyneza.credit.model.AppInfo2;
import net.cyneza.credit.model.RequestParams;
import net.cyneza.credit.request.JsonHttpClient;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class AppConfigTask extends CreditTask
{
  private Context context;
  private RequestParams helper;
  private String appKey;
  
  public AppConfigTask(Context paramContext, String paramString)
  {
    this.context = paramContext;
    this.helper = new RequestParams(paramContext);
    this.appKey= paramString;
  }
  
  @Override
  public final TaskResult execute()
  {
    TaskResult localTaskResult = new TaskResult(this);
    ArrayList localArrayList = this.helper.toParamList("");
    localArrayList.add(new BasicNameValuePair("downAppidEncode", this.appKey));
    JSONObject localJSONObject = new JsonHttpClient().postForm("http://test.service.example:80/appscore4/mopenappconf.bin", localArrayList);
    try
    {
      if (localJSONObject != null)
        localTaskResult.code = 0;
      localTaskResult.data = AppInfo2.fromJson(localJSONObject);
      return localTaskResult;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return localTaskResult;
  }
}

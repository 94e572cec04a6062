/*
 * Fetches the open-app configuration for one app key. execute builds the shared request parameters
 * with an empty signature, adds the key as downAppidEncode, posts the form and parses the JSON
 * reply into an OpenAppInfo stored as the result's data.
 */
package net.cyneza.credit.core;

import android.content.Context;

import java.util.ArrayList;

import net.cyneza.credit.model.OpenAppInfo;
import net.cyneza.credit.model.RequestParams;
import net.cyneza.credit.request.JsonHttpClient;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class AppConfigTask extends CreditTask
{
  private Context context;
  private RequestParams helper;
  private String appKey;
  
  public AppConfigTask(Context context, String appKey)
  {
    this.context = context;
    this.helper = new RequestParams(context);
    this.appKey = appKey;
  }
  
  @Override
  public final TaskResult execute()
  {
    TaskResult result = new TaskResult(this);
    ArrayList params = this.helper.toParamList("");
    params.add(new BasicNameValuePair("downAppidEncode", this.appKey));
    JSONObject json = new JsonHttpClient().postForm("http://test.service.example:80/appscore4/mopenappconf.bin", params);
    try
    {
      // Any non-null reply sets code 0 before parsing, so a parse exception still leaves code 0
      // without data, while a null reply keeps the TaskResult default code and is still passed to
      // fromJson.
      if (json != null)
        result.code = 0;
      result.data = OpenAppInfo.fromJson(json);
      return result;
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    return result;
  }
}

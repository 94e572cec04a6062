/*
 * Requests the configuration for one app, identified by an encoded id, and returns it as an
 * AppInfo in the result's data. The request carries the common parameters with an empty signature,
 * plus "downAppidEncode". The code becomes 0 whenever any JSON comes back and otherwise stays -1.
 * Parsing exceptions are logged, and the partly filled result is returned.
 */
package net.cyneza.credit.core;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import net.cyneza.credit.model.AppInfo;
import net.cyneza.credit.model.RequestParams;
import net.cyneza.credit.request.JsonHttpClient;

public final class CpaConfigTask extends CreditTask {
	private Context context;
	private String appId;
	private RequestParams requester;

	public CpaConfigTask(Context context, String downAppidEncode) {
		this.context = context;
		this.requester = new RequestParams(context);
		this.appId = downAppidEncode;
	}

	@Override
	public final TaskResult execute() {
		TaskResult result = new TaskResult(this);
		ArrayList<BasicNameValuePair> formParams = this.requester.toParamList("");
		formParams.add(new BasicNameValuePair("downAppidEncode", this.appId));
		JSONObject jsonResp = new JsonHttpClient().postForm("http://api.example:80/appscore4/cpaappconf.bin", formParams);
		try {
			if (jsonResp != null)
				result.code = 0;
			result.data = AppInfo.fromJson(jsonResp);
		} catch (Exception x) {
			x.printStackTrace();
		}
		return result;
	}
}

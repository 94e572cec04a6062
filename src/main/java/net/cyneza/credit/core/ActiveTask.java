/*
 * Registers this device with the credit server and reports the server's verdict through a
 * TaskResult. execute() first checks connectivity, then collects build and screen details, signs
 * the identifiers held by DeviceInfo and CreditManager, and posts them as form fields. It copies
 * the reply's code and description into the result and shows a toast when activation is refused or
 * no reply arrives.
 */
package net.cyneza.credit.core;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import java.util.ArrayList;

import net.cyneza.credit.SignUtil;
import net.cyneza.credit.link.NetworkChecker;
import net.cyneza.credit.model.RequestParams;
import net.cyneza.credit.request.JsonHttpClient;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class ActiveTask extends CreditTask {
	
	private static final String TAG = "------------->";
	
	private Context context;
	
	public ActiveTask(Context ctx) {
		context = ctx;
	}
	
	@Override
	public final TaskResult execute() {
		TaskResult result = new TaskResult(this);
		NetworkChecker net = new NetworkChecker(context);
		if (!net.isNetworkAvailable()) {
			// network unavailable
			result.code = -2;
			return result;
		}
	    String deviceManufacturer = Build.MANUFACTURER;
	    String deviceOS = "Android " + Build.VERSION.RELEASE;
	    String deviceModel = Build.MODEL;
	    
	    String imei = DeviceInfo.getInstance().imei;
	    String appKey = CreditManager.getInstance().appKey;
	    String userId = CreditManager.getInstance().userId;
	    // The signed device type is the same string sent as "deviceOS", so the signature covers
	    // that field.
	    String deviceType = deviceOS;
	    
	    String sign = SignUtil.signWithKey7(imei, appKey, userId, deviceType);
	    
	    RequestParams paramBuilder = new RequestParams(context);
		// The signature goes into the base parameter list built by RequestParams, and the device
		// fields are appended after it.
		ArrayList paramList = paramBuilder.toParamList(sign);
		paramList.add(new BasicNameValuePair("deviceManufacturer", deviceManufacturer));
		paramList.add(new BasicNameValuePair("deviceOS", deviceOS));
		paramList.add(new BasicNameValuePair("deviceModel", deviceModel));
		paramList.add(new BasicNameValuePair("net", DeviceInfo.getInstance().simOperator));
		paramList.add(new BasicNameValuePair("screenWidth", String.valueOf(DeviceInfo.getInstance().getScreenWidth())));
		paramList.add(new BasicNameValuePair("screenHeight", String.valueOf(DeviceInfo.getInstance().getScreenHeight())));
		paramList.add(new BasicNameValuePair("colorDepth", String.valueOf(24)));
		JsonHttpClient client = new JsonHttpClient();
		JSONObject json = client.postForm("http://test.credit-server.example:80/appscore4/active.bin", paramList);
		try {
			if (json != null) {
				// A reply missing either key leaves the result untouched, with no toast.
				if (json.has("code") && json.has("desc")) {
					int code = json.getInt("code");
					
					result.message = json.getString("desc");
					result.code = code;

					if (code != 0) {
						Toast.makeText(context, result.message, Toast.LENGTH_LONG).show();
					}
					

				}
			} else {
				Toast.makeText(context, "网络通信失败!", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
}

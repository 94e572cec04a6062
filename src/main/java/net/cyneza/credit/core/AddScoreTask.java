/*
 * Sends a score increment to the credit server and, once the server confirms it, replaces the
 * local score state with the server's total. execute() checks connectivity and returns code -2
 * when offline. Otherwise it hands the identifiers to submitScore, which signs them with the
 * score, posts the form and reads the nested "optCode" and "cpaAppScore" objects.
 */
package net.cyneza.credit.core;

import android.content.Context;

import java.util.ArrayList;

import net.cyneza.credit.SignUtil;
import net.cyneza.credit.link.NetworkChecker;
import net.cyneza.credit.model.RequestParams;
import net.cyneza.credit.request.JsonHttpClient;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class AddScoreTask extends CreditTask {

	private Context context;
	private int score;
	private RequestParams paramBuilder;

	public AddScoreTask(Context ctx, int s) {
		context = ctx;
		score = s;
		paramBuilder = new RequestParams(ctx);
	}
	
	@Override
	public final TaskResult execute() {
		TaskResult result = null;
		NetworkChecker net = new NetworkChecker(context);
		if (net.isNetworkAvailable()) {
			String imei = DeviceInfo.getInstance().imei;
			String appKey = CreditManager.getInstance().appKey;
			String userId = CreditManager.getInstance().userId;
			int cpaScore = score;
			Boolean isInit = CreditManager.getInstance().initialized;
			result = submitScore(imei, appKey, userId, cpaScore);
		} else {
			result = new TaskResult(this);
			// network unavailable
			result.code = -2;
		}
		return result;
	}

	private TaskResult submitScore(String imei, String appKey, String userId,
			int score) {
		// The signed score and the "score" field come from the same int, so they always match.
		String sign = SignUtil.signWithKey5(imei, appKey, userId, score);
		TaskResult result = new TaskResult(this);
		ArrayList paramList = paramBuilder.toParamList(sign);
		paramList.add(new BasicNameValuePair("score", String.valueOf(score)));
		JsonHttpClient client = new JsonHttpClient();
		JSONObject json = client.postForm("http://test.credit-server.example:80/appscore4/addscore.bin", paramList);
		// A null reply returns the result unchanged, and local storage is not touched.
		if (json != null) {
			try {
				if (json.has("optCode") && json.has("cpaAppScore")) {
					result.code = json.getJSONObject("optCode").getInt("code");
					result.message = json.getJSONObject("optCode").getString("desc");

					//积分已记录
					if (result.code == 0) {
						int newScore = json.getJSONObject("cpaAppScore").getInt("score");

						// The local balance is cleared before the server total is stored, so the
						// total is not counted twice.
						ScoreStore.resetBalance(context);

						AppConfig.setScores(newScore);
						AppConfig.markServerSynced();
					}
					
				}
			} catch (Exception e) {
				
				e.printStackTrace();
			}

			
		}
		return result;
	}

}

/*
 * Fetches the user's current score from the server. When offline, execute returns code -2 without
 * making a request. Otherwise requestScore signs the imei, product id and user id and posts them
 * with the standard params. It sets code 0, with the score as an Integer in data, only when the
 * reply has a score field.
 */
package net.cyneza.credit.core;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

import net.cyneza.credit.SignUtil;
import net.cyneza.credit.link.NetworkChecker;
import net.cyneza.credit.model.RequestParams;
import net.cyneza.credit.request.JsonHttpClient;

public final class GetScoreTask extends CreditTask {
    private static final String logTag = "------------->";
    private Context context;
    private RequestParams requester;

    public GetScoreTask(Context context) {
        this.context = context;
        this.requester = new RequestParams(context);
    }

    
    private TaskResult requestScore() {
        TaskResult result = new TaskResult(this);

        // The same RequestParams supplies both the signed values and the posted fields, so they
        // stay consistent.
        String key = SignUtil.signWithKey4(requester.imei, requester.productId, CreditManager.getInstance().userId);

        ArrayList paramList = this.requester.toParamList(key);

        JsonHttpClient client = new JsonHttpClient();

        JSONObject responseObject = client.postForm("http://test.adserver.example:80/appscore4/getscore.bin", paramList);

        try {
            // A reply without score leaves the result unchanged; a non-numeric score gives -1 in
            // data, which queryPoints clamps to 0 before returning.
            if (responseObject != null && responseObject.has("score")) {
                result.code = 0;
                result.data = responseObject.optInt("score", -1);
            }
        } catch (Exception e) {
        	
            e.printStackTrace();
            Logger.log(logTag, "[MyStackGetScore] getScore() failed! " + e);
        }
        return result;
    }


    @Override
    public TaskResult execute() {
    	
    	TaskResult result = null;
    	NetworkChecker checker = new NetworkChecker(context);
    	if (!checker.isNetworkAvailable()) {
    		result = new TaskResult(this);
    		result.code = -2;
    	} else {
    		result = requestScore();
    	}
    	return result;
    }
}

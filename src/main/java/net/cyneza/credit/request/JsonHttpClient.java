/*
 * Posts either a JSON body or URL-encoded form fields to a URL and parses the reply as a single
 * JSON object. Both methods share the one HttpClient whose timeouts the constructor sets. Both
 * return null instead of throwing when the status is not 200 or anything fails. The one exception
 * is that postJson rejects a wrong argument type before any network work.
 */
package net.cyneza.credit.request;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonHttpClient {

	private HttpClient client = new DefaultHttpClient();

	public JsonHttpClient() {
		// The connection timeout is 180000 ms (three minutes) and the socket read timeout is 60000
		// ms.
		client.getParams().setParameter("http.connection.timeout", 180000);
		client.getParams().setParameter("http.socket.timeout", 60 * 1000);
	}

	/**
	 * post 模式数据提交
	 * 
	 * @param jsonObject
	 *            构建的post参数
	 * @param url
	 *            提交的url
	 * @return 返回的jsonObject
	 * @throws IllegalArgumentException
	 *             如果jsonObject 不是JSONObject或者JSONArray 将抛出异常
	 */
	public final JSONObject postJson(String url, Object jsonObject) {

		// This check runs before the try block, so the IllegalArgumentException reaches the caller
		// instead of being caught and printed.
		if (!(jsonObject instanceof JSONObject)
				&& !(jsonObject instanceof JSONArray)) {
			throw new IllegalArgumentException(
					"jsonObject Class not belong [JSONObject|JSONArray] ");
		}
		JSONObject ret = null;
		try {

			HttpPost post = new HttpPost(url);
			post.setEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
			post.setHeader("Content-Type", "application/json");
			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == 200) {
				InputStream is = response.getEntity().getContent();
				BufferedReader bReader = new BufferedReader(
						new InputStreamReader(is));
				StringBuffer sb = new StringBuffer();
				String tempString = null;
				// readLine drops line terminators, so the lines are joined with nothing between
				// them. JSON tolerates this because its line breaks can only be whitespace.
				while ((tempString = bReader.readLine()) != null) {
					sb.append(tempString);
				}
				// A reply that is a JSON array, or not JSON at all, throws here and ends as a null
				// result.
				ret = new JSONObject(sb.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public final JSONObject postForm(String url, List params) {
		// Same contract as postJson: null on a non-200 status or any exception, whose stack trace is
		// printed.
		JSONObject ret = null;
		HttpPost post = new HttpPost(url);

		try {
			// The list elements must be NameValuePair, such as the pairs RequestParams.toParamList
			// builds. Any other element type fails here and the method returns null.
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == 200) {
				InputStream is = response.getEntity().getContent();
				BufferedReader bReader = new BufferedReader(
						new InputStreamReader(is));
				StringBuffer sb = new StringBuffer();
				String tempString = null;
				while ((tempString = bReader.readLine()) != null) {
					sb.append(tempString);
				}
				ret = new JSONObject(sb.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}

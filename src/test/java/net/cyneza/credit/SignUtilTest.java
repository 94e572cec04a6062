/*
 * Checks that SignUtil's signatures are HashUtil hashes of a key followed by the parts in a fixed
 * order. It also checks that RequestParams puts the device fields and an optional token into form
 * lists, query strings and JSON alike.
 */
package net.cyneza.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import java.util.Date;
import java.util.List;

import net.cyneza.credit.model.RequestParams;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignUtilTest {

	@Test
	public void signaturesAreLowerHexMd5OfKeyAndPartsInOrder() throws Exception {
		// The well-known MD5 of "abc", in lower-case hex.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtil.hash("abc"));
		assertEquals(HashUtil.hash("YOUR_SIGN_KEY_4imeiapp7"), SignUtil.signWithKey4("imei", "app", "7"));
		assertEquals(HashUtil.hash("YOUR_SIGN_KEY_5imeiapp712"), SignUtil.signWithKey5("imei", "app", "7", 12));
		// The three numbers are joined before the model and the ids, so 3, 20 and 50 give "32050".
		assertEquals(HashUtil.hash("YOUR_SALT_B" + "32050" + Build.MODEL + "imeiapp7"),
				SignUtil.signWithSaltB("imei", "app", "7", 3, 20, 50));
		assertEquals(HashUtil.hash("YOUR_SIGN_KEY_1imeiapp7020" + Build.VERSION.SDK_INT),
				SignUtil.signWithKey1AndVersion("imei", "app", "7", 0, 20));
		// Dates join as UTC ISO timestamps with milliseconds; Date(0) and Date(1000) differ only
		// in the seconds field.
		assertEquals(HashUtil.hash("YOUR_SIGN_KEY_2imeiapp7" + "1970-01-01T00:00:00.000Z"
				+ "download" + "1970-01-01T00:00:01.000Z" + Build.MODEL + "42"),
				SignUtil.signWithKey2AndDates("imei", "app", "7", new Date(0), new Date(1000),
						"download", "42"));
		// A null date gives a null signature rather than a hash.
		assertNull(SignUtil.signWithKey3AndDates("imei", "app", "7", null, new Date(), "install", "42"));
	}

	@Test
	public void requestParamsCarryDeviceAndTokenInEachForm() {
		Context context = SdkTestSupport.freshSdk();
		RequestParams params = new RequestParams(context);
		List<BasicNameValuePair> form = params.toParamList("tok");
		// productId is the seventh pair, and the token, when given, is the last one.
		assertEquals("productId", form.get(6).getName());
		assertEquals("app-key", form.get(6).getValue());
		assertEquals("token", form.get(form.size() - 1).getName());
		// A null token drops only the token pair.
		assertEquals(form.size() - 1, params.toParamList(null).size());
		String query = params.toQueryString("tok");
		// The query starts with the model and IMEI and ends with the package name.
		assertTrue(query, query.startsWith("model=" + Build.MODEL + "&imei="));
		assertTrue(query, query.contains("&token=tok&productId=app-key&sysVer="));
		assertTrue(query, query.endsWith("&appPackageName=" + context.getPackageName()));
		assertEquals("tok", params.toJson("tok").optString("token"));
		assertEquals(false, params.toJson(null).has("token"));
	}
}

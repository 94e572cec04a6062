/*
 * Checks AppInfo parsing from JSON, including the defaults for missing keys and a null input, and
 * the order AppOrderComparator gives a list of apps.
 */
package net.cyneza.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import net.cyneza.credit.model.AppInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppInfoOrderTest {

	private static AppInfo app(String id, int priority, int score) throws Exception {
		return AppInfo.fromJson(new JSONObject().put("id", id).put("priority", priority)
				.put("score", score));
	}

	@Test
	public void appsParseFromJsonAndSortByPriorityThenHighestScore() throws Exception {
		AppInfo parsed = AppInfo.fromJson(new JSONObject().put("id", "7").put("appUid", "com.example.game")
				.put("idEncode", "x7").put("name", "Game").put("downUrl", "http://api.example/g.apk")
				.put("size", 2048).put("score", 30));
		assertEquals("7", parsed.appId);
		assertEquals("com.example.game", parsed.appUid);
		assertEquals("x7", parsed.encodedAppId);
		assertEquals("http://api.example/g.apk", parsed.downloadUrl);
		assertEquals(2048, parsed.size);
		// iconUrl is absent from the JSON, so it defaults to an empty string.
		assertEquals("", parsed.iconUrl);
		assertNull(AppInfo.fromJson(null));

		ArrayList apps = new ArrayList(Arrays.asList(app("a", 2, 50), app("b", 1, 10),
				app("c", 2, 90), app("d", 1, 40)));
		// Apps sort by ascending priority and, within one priority, by descending score. Priority
		// 1 puts d (40) before b (10), then priority 2 puts c (90) before a (50), which gives
		// "dbca".
		Collections.sort(apps, new AppOrderComparator(null));
		String order = "";
		for (Object item : apps) {
			order += ((AppInfo) item).appId;
		}
		assertEquals("dbca", order);
	}
}

/*
 * Checks the ad form rules: how FormBucket orders, merges and expires forms and keeps them across
 * a reload, how FormLogStore caps and trims its show logs, and how ScreenMetrics derives sizes
 * from DeviceInfo. setUp calls freshSdk so that each test starts with a newly set-up SDK.
 */
package net.cyneza.credit.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import net.cyneza.credit.SdkTestSupport;
import net.cyneza.credit.core.DeviceInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormRulesTest {

	@Before
	public void setUp() {
		SdkTestSupport.freshSdk();
	}

	/**
	 * Type 2 builds a WebViewForm. Priority and shown count are set after parsing, so the test
	 * controls the ordering.
	 */
	private static Form webForm(String id, int priority, int shown) throws Exception {
		Form form = Form.createForm(2);
		form.parseJson(new JSONObject().put("id", id).put("webviewUrl", "http://api.example/w"));
		form.priority = priority;
		form.shownCount = shown;
		return form;
	}

	@Test
	public void bucketPicksLowestPriorityThenFewestShowsAndKeepsOneFormPerId() throws Exception {
		FormBucket bucket = FormBucket.getInstance();
		Form later = webForm("a", 5, 0);
		Form sooner = webForm("b", 2, 9);
		Form sameButShownLess = webForm("c", 2, 1);
		assertTrue(bucket.addForms(new ArrayList(Arrays.asList(later, sooner, sameButShownLess))));
		// c wins: a has priority 5, while b and c tie at 2 and c has been shown once against b's
		// nine times.
		assertSame(sameButShownLess, bucket.pickBest());

		Form update = webForm("a", 1, 0);
		// A form whose id is already held adds nothing new, so addForms returns false. The held
		// form still takes the new priority 1 and now ranks first.
		assertFalse(bucket.addForms(new ArrayList(Arrays.asList(update))));
		assertEquals(3, bucket.countValid());
		assertSame(later, bucket.pickBest());
		assertEquals(1, later.priority);

		Form uncached = Form.createForm(0);
		uncached.parseJson(new JSONObject().put("id", "d").put("bannerPicUrl", "http://api.example/b.png"));
		// A banner form with only a picture URL is refused, and the count stays at 3.
		assertFalse(bucket.addForms(new ArrayList(Arrays.asList(uncached))));
		assertEquals(3, bucket.countValid());
	}

	@Test
	public void expiredFormsLeaveBucketAndItsFileAndSavedFormsComeBack() throws Exception {
		FormBucket bucket = FormBucket.getInstance();
		Form old = webForm("old", 1, 0);
		old.expireDate = new Date(System.currentTimeMillis() - 1);
		Form fresh = webForm("fresh", 2, 0);
		fresh.parseJson(new JSONObject().put("id", "fresh").put("expireTime", 2592000)
				.put("webviewUrl", "http://api.example/w"));
		// expireTime is in seconds: 2592000 s is 2592000000 ms, or 30 days after the start date.
		assertEquals(fresh.startDate.getTime() + 2592000000L, fresh.expireDate.getTime());
		bucket.addForms(new ArrayList(Arrays.asList(old, fresh)));
		assertEquals(1, bucket.countValid());
		assertSame(fresh, bucket.pickBest());
		bucket.removeExpired();

		// Calling freshSdk again rebuilds the bucket, which must load the surviving form back from
		// storage. Its URL comes back with a model query appended.
		SdkTestSupport.freshSdk();
		Form reloaded = FormBucket.getInstance().pickBest();
		assertEquals("fresh", reloaded.id);
		assertTrue(((WebViewForm) reloaded).getUrl().startsWith("http://api.example/w?model="));
	}

	@Test
	public void logStoreCapsAtFiftyAndDiscardsOldestFirst() {
		FormLogStore store = FormLogStore.getInstance();
		for (int i = 0; i < 52; i++) {
			store.addLog(new AdRecord("ad" + i));
		}
		// The store keeps ad0 to ad49 and ignores the two extra logs, so dropping three leaves ad3
		// in front. Asking it to drop more than it holds empties it.
		assertEquals(50, store.getLogCount());
		store.discardLogs(3);
		assertEquals("ad3", ((AdRecord) store.getLogs().get(0)).adId);
		store.discardLogs(100);
		assertEquals(0, store.getLogCount());
		// An empty ad id adds no log.
		FormDispatcher.addLog("", "banner", new Date(), new Date());
		assertEquals(0, store.getLogCount());
	}

	@Test
	public void screenMetricsGiveMinimumSideAndDensityBucket() {
		DeviceInfo device = DeviceInfo.getInstance();
		device.screenWidth = 480;
		device.screenHeight = 320;
		assertEquals(320, ScreenMetrics.getMinSide());
		float[] densities = { 0.75f, 1f, 1.5f, 2f };
		int[] buckets = { 36, 50, 72, 100 };
		for (int i = 0; i < densities.length; i++) {
			device.density = densities[i];
			// Densities 0.75, 1, 1.5 and 2 map to buckets 36, 50, 72 and 100.
			assertEquals(buckets[i], ScreenMetrics.getDensityBucket());
		}
	}
}

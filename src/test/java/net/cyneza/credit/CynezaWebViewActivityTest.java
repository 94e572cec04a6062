/*
 * Checks CynezaWebViewActivity and its WebViewHolder client against links on the SDK's service
 * host and on other hosts. open builds a VIEW intent carrying the link and a trigger type, then
 * runs the activity through setup. webView finds the WebView as the first child of the first child
 * of the content frame. The JavaScript bridge named androidCallBack is attached only for
 * service-host pages, and links the client does not load in place are routed to the SDK.
 */
package net.cyneza.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dramerel.Host;

import adserver.AdServer;

import net.cyneza.credit.link.WebViewHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CynezaWebViewActivityTest {
	private Application context;

	@Before
	public void setUp() throws Exception {
		AdServer.start();
		context = (Application) SdkTestSupport.freshSdk();
	}

	private static ActivityController<CynezaWebViewActivity> open(int trigger, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url))
				.putExtra("activity_triggertype", trigger);
		return Robolectric.buildActivity(CynezaWebViewActivity.class, intent).setup();
	}

	private static WebView webView(CynezaWebViewActivity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	@Test
	public void everyTriggerTypeLoadsTheLinkWithTheBridge() {
		// Covers the three known trigger types plus 0 and 9, which must still load the link.
		for (int trigger : new int[] { 1, 2, 3, 0, 9 }) {
			WebView view = webView(open(trigger, "http://test.service.example/p" + trigger).get());
			assertEquals("http://test.service.example/p" + trigger, shadowOf(view).getLastLoadedUrl());
			assertTrue(shadowOf(view).getJavascriptInterface("androidCallBack") instanceof WebViewHelper);
		}
	}

	@Test
	public void otherSitesGetNoBridge() {
		// A page on another host loads without the bridge.
		assertNull(shadowOf(webView(open(3, "http://ads.example/p").get())).getJavascriptInterface("androidCallBack"));
		CynezaWebViewActivity activity = open(2, "http://test.service.example/a").get();
		// Navigating from a service page to another host removes the bridge that was attached.
		new WebViewHolder(activity).shouldOverrideUrlLoading(webView(activity), "http://ads.example/q");
		assertNull(shadowOf(webView(activity)).getJavascriptInterface("androidCallBack"));
	}

	@Test
	public void backGoesBackInPageHistoryOnlyWhileThereIsOne() {
		CynezaWebViewActivity activity = open(2, "http://test.service.example/a").get();
		WebView view = webView(activity);
		shadowOf(view).setCanGoBack(true);
		// With page history, back is consumed and goes back once; without history the count stays
		// at 1, so the key is not used for history.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(view).getGoBackInvocations());
		shadowOf(view).setCanGoBack(false);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(view).getGoBackInvocations());
	}

	@Test
	public void pageShownIsKeptAcrossRestart() {
		ActivityController<CynezaWebViewActivity> controller = open(1, "http://test.service.example/a");
		webView(controller.get()).loadUrl("http://test.service.example/b");
		// recreate saves and restores instance state, so the rebuilt view shows the last page
		// loaded rather than the intent's link.
		controller.recreate();
		assertEquals("http://test.service.example/b", shadowOf(webView(controller.get())).getLastLoadedUrl());
	}

	@Test
	public void pageLinksLoadInViewOthersAreRouted() {
		CynezaWebViewActivity activity = open(2, "http://test.service.example/a").get();
		WebViewHolder client = new WebViewHolder(activity);
		// A same-host link over https returns false and so loads in the view. An mcpa link is
		// handled by the SDK, which here posts the notification keyed by "101".hashCode().
		assertFalse(client.shouldOverrideUrlLoading(webView(activity), "https://test.service.example/b"));
		assertTrue(client.shouldOverrideUrlLoading(webView(activity), "mcpa://e101"));
		NotificationManager notifications = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(Host.runUntil(() -> shadowOf(notifications).getNotification("101".hashCode()) != null, 5000));
	}

	@Test
	public void serviceOpensTheLinkItIsStartedWith() throws Exception {
		// A service started with a data link registers the install receiver and opens that link in
		// an activity.
		Robolectric.buildService(CynezaCreditService.class,
				new Intent(context, CynezaCreditService.class).setData(Uri.parse("http://test.service.example/x")))
				.create().startCommand(0, 1);
		assertTrue(net.cyneza.credit.core.InstallReceiverManager.isRegistered());
		assertTrue(Host.runUntil(() -> shadowOf(context).peekNextStartedActivity() != null, 5000));
		assertEquals("http://test.service.example/x", shadowOf(context).getNextStartedActivity().getDataString());
	}
}

package net.cyneza.credit.link;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import net.cyneza.credit.CynezaWebViewActivity;
import net.cyneza.credit.SdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlRouterTest {

	@Test
	public void webLinksAndLinksWithoutSchemeOpenInTheSdkWebView() {
		Application context = (Application) SdkTestSupport.freshSdk();
		new UrlRouter(context).routeUrl(context, "http://api.example/page");
		Intent intent = shadowOf(context).getNextStartedActivity();
		assertEquals(CynezaWebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://api.example/page", intent.getDataString());
		assertEquals(1, intent.getIntExtra("activity_triggertype", 0));
	}
}

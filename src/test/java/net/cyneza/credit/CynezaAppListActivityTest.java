/*
 * Opens CynezaAppListActivity with a page of apps fetched from the local ad server, then checks
 * its title, row order, paging and tap handling. open waits for the title that carries the point
 * total, and ids joins the adapter's app ids. scrollToEnd mimics a scroll that reaches the last
 * row and then stops, which is what asks for the next page.
 */
package net.cyneza.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AbsListView;

import com.dramerel.Host;

import adserver.AdServer;

import java.util.ArrayList;

import net.cyneza.credit.core.AppConfig;
import net.cyneza.credit.core.AppListTask;
import net.cyneza.credit.core.ScoreStore;
import net.cyneza.credit.model.AppInfo;
import net.cyneza.credit.view.AppItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CynezaAppListActivityTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		AdServer.start();
		context = SdkTestSupport.freshSdk();
	}

	private CynezaAppListActivity open(ArrayList apps) {
		Intent intent = new Intent(context, CynezaAppListActivity.class).putExtra("intend_list", apps);
		CynezaAppListActivity activity = Robolectric.buildActivity(CynezaAppListActivity.class, intent)
				.setup().get();
		// The title is set asynchronously; this waits up to 5 s for the point-total title and
		// returns quietly if it never appears.
		Host.runUntil(() -> activity.getTitle().toString().startsWith("您的总"), 5000);
		return activity;
	}

	private static String ids(CynezaAppListActivity activity) {
		String ids = "";
		for (Object app : activity.adapter.getItems()) {
			ids += ((AppInfo) app).appId + " ";
		}
		return ids.trim();
	}

	private static void scrollToEnd(CynezaAppListActivity activity) {
		int count = activity.adapter.getCount();
		// Reports count + 1 visible rows out of count + 1 in total, so the visible range reaches
		// the end of the list; the idle state that follows then triggers the load.
		activity.onScroll(activity.getListView(), 0, count + 1, count + 1);
		activity.onScrollStateChanged(activity.getListView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void listShowsPageInOrderLoadsMoreAtTheEndAndStopsWhenNoneAreLeft() {
		// execute() runs the list task synchronously here, and its data is the first page from the
		// server.
		ArrayList page = (ArrayList) new AppListTask(context, 0).execute().data;
		ArrayList firstTwo = new ArrayList(page.subList(0, 2));
		ScoreStore.setScores(context, 12);
		// With the stored points marked as synced, the title shows 12.
		ScoreStore.markServerSynced(context);
		CynezaAppListActivity activity = open(firstTwo);
		assertEquals("您的总积分:12", activity.getTitle().toString());
		assertEquals("102 101", ids(activity));

		scrollToEnd(activity);
		assertTrue(Host.runUntil(() -> activity.adapter.getCount() == 4, 5000));
		// The loaded page merges with the rows already shown and the whole list is re-sorted,
		// which gives 102 103 101 104.
		assertEquals("102 103 101 104", ids(activity));
		AppItemView row = (AppItemView) activity.adapter.getView(1, null, activity.getListView());
		assertNotNull(((BitmapDrawable) row.icon.getDrawable()).getBitmap());
		row.installButton.performClick();
		// Tapping install on that row starts no activity.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		scrollToEnd(activity);
		// A second scroll to the end finds no more apps, sets exhausted and leaves four rows.
		assertTrue(Host.runUntil(() -> activity.exhausted, 5000));
		assertEquals(4, activity.adapter.getCount());
	}

	@Test
	public void openedWithoutAListShowsNoRows() {
		CynezaAppListActivity activity = Robolectric.buildActivity(CynezaAppListActivity.class,
				new Intent(context, CynezaAppListActivity.class)).setup().get();
		// Without the list extra, no adapter is made at all.
		assertNull(activity.adapter);
	}

	@Test
	public void titleIsPlainWhenPointsAreHiddenAndTapShowsAppPageWhenAsked() {
		ArrayList page = (ArrayList) new AppListTask(context, 0).execute().data;
		// With points hidden the title is plain, and with detail-on-click a row tap opens the web
		// view activity carrying the app as its vo extra.
		AppConfig.visibleInAppList = false;
		AppConfig.showDetailOnClick = true;
		Intent intent = new Intent(context, CynezaAppListActivity.class).putExtra("intend_list", page);
		CynezaAppListActivity activity = Robolectric.buildActivity(CynezaAppListActivity.class, intent)
				.setup().get();
		Host.runUntil(() -> "推荐应用下载".equals(activity.getTitle().toString()), 5000);
		assertEquals("推荐应用下载", activity.getTitle().toString());

		activity.getListView().performItemClick(null, 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(CynezaWebViewActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("102", ((AppInfo) detail.getSerializableExtra("vo")).appId);
		// The detail link is built with an explicit port 80, unlike the raw page links used
		// elsewhere.
		assertEquals("http://test.service.example:80/appscore4/app.jsp?id=102", detail.getDataString());
	}
}

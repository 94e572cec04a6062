/*
 * Lists apps passed in the intent extra "intend_list", sorted by AppOrderComparator, with a
 * progress bar in a footer. onResume refreshes the installed-package cache, gives appList to a new
 * adapter and starts PointsTitleTask. Scrolling to the bottom and coming to rest starts
 * AppListLoadTask, which appends the next page. When AppConfig.showDetailOnClick is set, tapping
 * an item opens its detail page in CynezaWebViewActivity. Without a list in the intent, no adapter
 * is set and no paging happens.
 */
package net.cyneza.credit;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.cyneza.credit.core.AppConfig;
import net.cyneza.credit.core.CreditManager;
import net.cyneza.credit.model.AppInfo;

public class CynezaAppListActivity extends ListActivity implements AbsListView.OnScrollListener {
  private static final String TAG = "------------->";
  /**
   * Set by onScroll and read when scrolling stops, because onScrollStateChanged does not receive
   * item positions.
   */
  private boolean atEnd = false;
  ProgressBar loadingBar;

  ArrayList appList;
  AppListAdapter adapter;
  /**
   * Set by AppListLoadTask when a page comes back empty or fails; it is never reset here.
   */
  boolean exhausted = false;
  private int taskId = 0;
  /**
   * Initialised with the field, before onCreate runs, so the sort in onCreate can use it.
   */
  Comparator comparator=new AppOrderComparator(this);

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    this.setTheme(android.R.style.Theme_Light);
    super.onCreate(savedInstanceState);
    this.getListView().setOnScrollListener(this);
    loadingBar = new ProgressBar(this);
    // Hidden at first; AppListLoadTask shows it while a page loads, and its shown state blocks
    // overlapping loads.
    loadingBar.setVisibility(View.INVISIBLE);
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                                                               ViewGroup.LayoutParams.WRAP_CONTENT,
                                                               ViewGroup.LayoutParams.WRAP_CONTENT);
    loadingBar.setLayoutParams(params);
    LinearLayout layout = new LinearLayout(this);
    layout.setGravity(Gravity.CENTER);
    layout.addView(loadingBar);
    this.getListView().setSelected(true);
    this.getListView().setClickable(true);
    // The footer is added in onCreate, before onResume sets the adapter.
    getListView().addFooterView(layout);

    taskId = this.getIntent().getIntExtra("intend_taskid", 0);
    appList = (ArrayList)this.getIntent().getSerializableExtra("intend_list");
    // Without an extra the list stays null, and onResume then sets no adapter.
    if (appList != null)
      Collections.sort(appList, comparator);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onListItemClick(ListView list, View view, int listIndex, long itemId) {
    if (AppConfig.showDetailOnClick) {
      final Intent intent = new Intent(this, CynezaWebViewActivity.class);
      AppInfo app = (AppInfo)adapter.getItem(listIndex);
      if (app != null) {
        // 传递下载的应用
        intent.putExtra("vo", app);
        // The detail URL uses the host that CynezaWebViewActivity.isOwnPage accepts, so the detail
        // page gets the androidCallBack bridge.
        intent.setData(Uri.parse("http://test.service.example:80/appscore4/app.jsp?id=" + app.appId));
        // 活动已在栈顶时不再新建实例
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.startActivity(intent);
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    CreditManager.getInstance().cacheInstalledPackages(this);
    if (appList != null) {
      // A new adapter is created on every resume and given appList.
      adapter = new AppListAdapter(this);
      adapter.setItems(appList);
      this.getListView().setAdapter(adapter);
      new PointsTitleTask(this).execute(null, null, null);
    }
  }

  // ////////////////////////////////////////////////////////////////////////////////////////////////
  //
  // OnScrollListener reimplementations
  //
  // ////////////////////////////////////////////////////////////////////////////////////////////////
  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                       int totalItemCount) {
    // The list ends in view when first plus visible equals total: first 5, visible 10, total 15 is
    // true. The total counts the footer.
    atEnd = (firstVisibleItem + visibleItemCount == totalItemCount);
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // Loads only when the list end is in view, scrolling has stopped, pages remain, a list exists
    // and no load is already showing its bar.
    if (this.atEnd && scrollState == SCROLL_STATE_IDLE && !exhausted && appList != null
        && !loadingBar.isShown()) {
      new AppListLoadTask(this).execute(null, null, null);
    }
  }
}

/*
 * TabActivity base that builds one tab per TabInfo from the subclass, using its title string, icon
 * and activity intent, with the indicator view made by createTabView. On create it checks for
 * updates, sets the dashboard layout, builds the tabs and then selects the initial tab from the
 * "whichTab" extra. Key events go first to an ExceptionKeyHandler.
 */
package com.solnorix.app;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;

import com.solnorix.clientupdate.UpdateApi;
import com.solnorix.commons.R;
import com.solnorix.httptask.exception.handler.ExceptionKeyHandler;

import java.util.List;

/**
 *
 * 封装主界面通用方法
 *
 */
public abstract class DashboardActivity extends TabActivity {

  /**
   * 返回需要在TAB页显示的view
   * 
   * @param text TAB页上的文字
   * @param resId TAB页上的图标资源id
   * @return TAB页上的View
   */
  public abstract View createTabView(String text, int resId);

  /**
   * 返回所有界面的信息列表
   * 
   * @return List<TabInfo>
   */
  public abstract List<TabInfo> getTabInfos();

  protected TabHost tabHost;

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // A new handler is created for each key event; if it returns true the event is consumed,
    // otherwise the default handling runs.
    return new ExceptionKeyHandler(this).handleKeyEvent(event) || super.onKeyDown(keyCode, event);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    UpdateApi.checkUpdate(this, false, true);
    // Called after the update check but before setContentView, as window features must be.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dashboard);
    setupTabs();
    selectInitialTab();
  }

  /**
   * "whichTab" carries a string resource name whose text is matched against tab tags, which are
   * the titles; e.g. a name resolving to "Home" selects the tab titled "Home". A missing extra or
   * an unknown name, for which getIdentifier returns 0, selects tab 0.
   */
  private void selectInitialTab() {
    Intent intent = getIntent();
    String whichTab = intent.getStringExtra("whichTab");
    CharSequence desiredTabTag = null;
    if (!TextUtils.isEmpty(whichTab)) {
      int resId = getResources().getIdentifier(whichTab, "string", getPackageName());
      if (resId > 0) {
        desiredTabTag = getString(resId);
      }
    }
    if (!TextUtils.isEmpty(desiredTabTag)) {
      tabHost.setCurrentTabByTag(desiredTabTag.toString());
    } else {
      tabHost.setCurrentTab(0);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  private void setupTabs() {
    initTabHost();
    List<TabInfo> listItemInf = getTabInfos();
    // Tabs are added in list order, so index 0, the fallback selection, is the first TabInfo.
    for (TabInfo info : listItemInf) {
      addTab(
          getString(info.getTitleResId()), 
          info.getIconResId(), 
          new Intent().
          setClass(this,
          info.getActivityClass()));
    }
  }

  private void initTabHost() {
    tabHost = (TabHost) findViewById(android.R.id.tabhost);
    tabHost.setup();
  }

  private void addTab(String title, int icon, Intent intent) {
    View tabIndicatorView = createTabView(title, icon);
    // The title doubles as the tab tag, which is what lets selectInitialTab match a tab by its
    // title text.
    TabHost.TabSpec tabSpec = tabHost.newTabSpec(title)
        .setIndicator(tabIndicatorView)
        .setContent(intent);
    tabHost.addTab(tabSpec);
  }

  public static class TabInfo {
    private Class activityClass;
    private int titleResId;
    private int iconResId;

    /**
     * Returns the stored raw Class typed as Class<Activity>; it is used directly as the intent
     * target.
     */
    public Class<Activity> getActivityClass() {
      return activityClass;
    }

    public int getIconResId() {
      return iconResId;
    }

    public int getTitleResId() {
      return titleResId;
    }
  }
}

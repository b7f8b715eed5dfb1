/*
 * Fragment base that inflates a subclass layout, then runs initViews and afterViewCreated. It
 * reports page statistics to FragmentStatTracker: the fragment is registered in onResume and
 * unregistered in onPause. Visible and invisible events come from setUserVisibleHint once a view
 * exists. The StatPageInfo defaults return an empty module name and alias and null values, and
 * isStatisticsEnabled can switch all reporting off.
 */
package com.solnorix.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnorix.stat.StatPageInfo;
import com.solnorix.utils.LogUtil;

import java.util.Map;

public abstract class BaseFragment extends Fragment implements StatPageInfo {

  /**
   * Set after the first inflation and never reset here, so visibility reports remain enabled even
   * after the view is destroyed.
   */
  private boolean viewCreated = false;

  /**
   * 获取子类 BaseFragment 的布局资源ID
   */
  public abstract int getLayoutResId();


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(getLayoutResId(), container, false);
    // initViews runs before the view is returned, so it cannot rely on onViewCreated having run.
    initViews(view);
    viewCreated = true;
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    afterViewCreated();
  }

  protected void afterViewCreated() {

  }

  protected void initViews(View view) {}

  /**
   * Hints that arrive before the first onCreateView are dropped because viewCreated is still
   * false; the initial visibility is then only logged in onResume, not reported.
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (getUserVisibleHint()) {
      if (viewCreated) {
        reportVisible();
        logVisibleToUser();
      }
    } else {
      if (viewCreated) {
        reportInvisible();
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // onResume logs visibility but never calls reportVisible; reporting happens only through
    // setUserVisibleHint.
    if (getUserVisibleHint()) {
      logVisibleToUser();
    }

    registerStatistics();
  }

  @Override
  public void onPause() {
    super.onPause();

    unregisterStatistics();
  }

  protected void registerStatistics() {
    if (isStatisticsEnabled()) {
      FragmentStatTracker.getInstance().register(this);
    }
  }

  protected void unregisterStatistics() {
    if (isStatisticsEnabled()) {
      FragmentStatTracker.getInstance().unregister(this);
    }
  }

  public void logVisibleToUser() {
    if (LogUtil.isDebug()) {
      LogUtil.logInfo("BaseFragmentLog", getClass().getSimpleName() + ": visibleToUser");
    }
  }

  protected void reportVisible() {
    if (isStatisticsEnabled()) {
      FragmentStatTracker.getInstance().onVisible(this);
    }
  }

  protected void reportInvisible() {
    if (isStatisticsEnabled()) {
      FragmentStatTracker.getInstance().onInvisible(this);
    }
  }

  public boolean isStatisticsEnabled() {
    // Returning false from an override skips every FragmentStatTracker call in this class.
    return true;
  }

  @Override
  public String getModuleName() {
    return "";
  }

  @Override
  public String getAlias() {
    return "";
  }

  @Override
  public Map<String, String> getValues() {
    return null;
  }

}

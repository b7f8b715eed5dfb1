/*
 * Base screen that builds the window in a fixed order during onCreate. It requests window
 * features, optionally tints the status bar and pushes the content below it, then inflates the
 * subclass layout. It then wires the title bar found by id and finally calls the setupView and
 * registerListeners hooks. Subclasses supply the layout and title resource ids. The title bar's
 * left button goes through onBack, which finishes the activity by default.
 */
package com.solnorix.app;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.bugly.crashreport.BuglyLog;
import com.solnorix.commons.R;
import com.solnorix.utils.app.DisplayUtils;
import com.solnorix.utils.text.StringUtils;
import com.solnorix.widget.titlebar.BaseTitleBarWidget;
import com.solnorix.widget.titlebar.WLQQTitleBarWidget;

public abstract class BaseActivity extends BaseManagerActivity
    implements BaseTitleBarWidget.OnBtnClickListener {

  private static final String TAG = "BaseActivity";
  /**
   * Null when the layout has no title_bar view or that view is not a WLQQTitleBarWidget; setTitle
   * and onCreate check for this.
   */
  protected WLQQTitleBarWidget mTitleBarWidget;

  /**
   * 子类Override该方法实现自己的布局逻辑
   *
   * @return 应用程序的布局资源ID
   */
  protected abstract int getContentViewLayout();

  /**
   * Override this method to assign the window features needed for this
   * activity.
   */
  protected int[] getWindowFeatures() {
    return new int[]{Window.FEATURE_NO_TITLE};
  }

  /**
   * IMPORTANT: 这里只做初始化操作，不要有耗时动作
   */
  protected void setupView() {

  }

  /**
   * Associates event with its listener here.
   */
  protected void registerListeners() {

  }

  /**
   * 导航条左键返回的处理
   */
  protected void onBack() {
    finish();
  }

  /**
   * 该方法不应该被子类误用导致Padding出错，请慎重Override！
   * Override此方法时请考虑是否需要兼容BuildVersion.SDK>=19的版本（KITKAT开始引入透明化状态栏）
   *
   * @return 状态栏通知颜色, 若透明请传空字符串("")
   */
  protected String getNotifyTitleBarColor() {
    return getString(R.string.bg_status_bar);
  }

  /**
   * 用户自行处理 LayoutParams 布局的界面
   * @return return true表示不需要BaseActivity帮助设置LayoutParams
   */
  protected boolean isUserSetLayotParams() {
    return false;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    BuglyLog.d(TAG, getClass().getSimpleName() + " onCreate");
    // Features are requested before any setContentView call, because the framework rejects feature
    // requests once content has been set.
    int[] features = getWindowFeatures();
    for (int feature : features) {
      requestWindowFeature(feature);
    }

    // Only this branch applies the status-bar tint; a subclass returning true from
    // isUserSetLayotParams gets a plain setContentView with no tint and no margin.
    if (!isUserSetLayotParams()) {
      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.MATCH_PARENT,
          FrameLayout.LayoutParams.MATCH_PARENT);

      String colorHexi = getNotifyTitleBarColor();
      // A blank color from getNotifyTitleBarColor skips tinting entirely, leaving the content
      // full-height under default window settings.
      if (StringUtils.isNotBlank(colorHexi)) {
        int heightNotify = DisplayUtils.getStatusBarHeight(this);
        // Tinting needs KITKAT or later and a positive measured status bar height; otherwise the
        // layout gets no top margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && heightNotify > 0) {
          setTranslucentStatus(true);

          StatusBarTintHelper tintManager = new StatusBarTintHelper(this);
          tintManager.setStatusBarTintEnabled(true);
          // Color.parseColor throws IllegalArgumentException for an unrecognized string, so
          // overrides must return a parseable value such as "#RRGGBB" or a blank string.
          tintManager.setStatusBarTintColor(Color.parseColor(colorHexi));
          // With a translucent status bar the content would start underneath it, so a top margin
          // equal to its height, e.g. 75 px, shifts the content down unless the subclass handles
          // insets itself.
          if (!hasSetFitsSystemWindows()) {
            lp.setMargins(0, heightNotify, 0, 0);
          }
        }
      }
      // Inflating with a null parent and passing lp separately is what makes the computed top
      // margin apply to the root of the content.
      setContentView(LayoutInflater.from(this).inflate(getContentViewLayout(), null), lp);
    } else {
      setContentView(getContentViewLayout());
    }

    View titleBar = findViewById(R.id.title_bar);
    mTitleBarWidget = (titleBar instanceof WLQQTitleBarWidget)
        ? (WLQQTitleBarWidget) titleBar : null;

    if (mTitleBarWidget != null) {
      mTitleBarWidget.setOnBtnClickListener(this);
      mTitleBarWidget.setLeftBtnCompoundDrawablePadding(15);
      mTitleBarWidget.setLeftBtnCompoundDrawables(
          getResources().getDrawable(R.drawable.icon_nav_arrow_back), null, null, null);
      // A zero or negative id leaves the title text untouched.
      if (getTitleResourceId() > 0) {
        mTitleBarWidget.setTitleText(getString(getTitleResourceId()));
      }
    }


    // The hooks run last, so the content view and mTitleBarWidget already exist when subclasses
    // look up views.
    setupView();
    registerListeners();
  }

  /**
   * 是否需要default Layout的默认Padding值？
   *
   * @return 返回true，则不用设置，返回false，则自行设置Padding值
   */
  protected boolean hasSetFitsSystemWindows() {
    return false;
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  private void setTranslucentStatus(boolean on) {
    Window win = getWindow();
    WindowManager.LayoutParams winParams = win.getAttributes();
    final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    if (on) {
      // Sets or clears FLAG_TRANSLUCENT_STATUS on a copy of the attributes; the change only takes
      // effect through setAttributes below.
      winParams.flags |= bits;
    } else {
      winParams.flags &= ~bits;
    }
    win.setAttributes(winParams);
  }

  @Override
  protected void onResume() {
    super.onResume();
    BuglyLog.d(TAG, getClass().getSimpleName() + " onResume");
  }

  /**
   * Override this method to provide a resource of the title for TitleBar.
   */
  protected abstract int getTitleResourceId();

  @Override
  public void onLeftBtnClick(View v) {
    onBack();
  }

  @Override
  public void onRightBtnClick(View v) {

  }

  /**
   * 改变导航条的标题
   *
   * @param text 标题
   */
  protected void setTitle(String text) {
    if (mTitleBarWidget != null) {
      mTitleBarWidget.setTitleText(text);
    }
  }

  @Override
  public void onBackPressed() {
    // Once the activity is finishing, further back presses do nothing instead of running the
    // default back handling again.
    if (!isFinishing()) {
      super.onBackPressed();
    }
  }
}

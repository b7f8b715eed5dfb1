/*
 * Entry-screen base: it initializes the proxy config on create, tracks a launch event when started
 * from the default source, and forwards resume and pause to JPush. Subclasses implement the home
 * and login openers, which this class never calls itself.
 */
package com.solnorix.app;

import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.solnorix.proxy.config.ProxyInitializer;
import com.solnorix.track.Tracker;

/**
 * Activity with user differentiation.
 *
 */
public abstract class SplashActivity extends BaseManagerActivity {

  protected static final String TAG = "SplashActivity";

  public static final String SPLASH_START_FROM_TAG = "SplashActivity_From_TAG";

  public static final int START_FROM_TABLE = 0;

  public static final int START_FROM_SUBSCRI_TIPS = 1;

  /**
   * 已登录状态，打开主页
   */
  protected abstract void openHomeActivity();

  /**
   * 未登录状态，打开登录页
   */
  protected abstract void openLoginActivity();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ProxyInitializer.init(getApplicationContext());

    // A missing extra defaults to START_FROM_TABLE, so a plain launch is tracked as from "home";
    // START_FROM_SUBSCRI_TIPS or any other value tracks nothing.
    int startFrom = getIntent().getIntExtra(SPLASH_START_FROM_TAG, START_FROM_TABLE);
    if (startFrom == START_FROM_TABLE) {
      Tracker.getInstance().trackEvent("launch", "from", "from", "home");
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    JPushInterface.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    JPushInterface.onPause(this);
  }
}

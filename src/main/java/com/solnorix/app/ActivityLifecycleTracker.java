/*
 * Registers one process-wide set of activity lifecycle callbacks. The callbacks log every
 * lifecycle event of every activity to both Bugly's log and the app log. They also forward the
 * create, resume, pause and destroy events to the ActivityRecorder singleton. A static flag makes
 * later calls to register return without adding the callbacks a second time.
 */
package com.solnorix.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tencent.bugly.crashreport.BuglyLog;
import com.solnorix.utils.LogUtil;

public class ActivityLifecycleTracker {
  /**
   * Static, so the guard applies to the whole class rather than to one Application instance;
   * nothing in this class ever clears it.
   */
  private static boolean lifecycleRegistered;

  public static void register(final Application application) {
    if (!lifecycleRegistered) {
      // Only created, resumed, paused and destroyed reach ActivityRecorder; started, stopped and
      // save-instance-state are logged and nothing more.
      application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
          logLifecycle(activity, "onActivityCreated");
          ActivityRecorder.getInstance().onActivityCreated(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
          logLifecycle(activity, "onActivityStarted");
        }

        @Override
        public void onActivityResumed(Activity activity) {
          logLifecycle(activity, "onActivityResumed");
          ActivityRecorder.getInstance().onActivityResumed(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
          logLifecycle(activity, "onActivityPaused");
          ActivityRecorder.getInstance().onActivityPaused(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
          logLifecycle(activity, "onActivityStopped");
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
          logLifecycle(activity, "onActivitySaveInstanceState");
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
          logLifecycle(activity, "onActivityDestroyed");
          ActivityRecorder.getInstance().onActivityDestroyed(activity);
        }

        // A null activity logs nothing; otherwise the message is the simple class name plus the
        // callback name, e.g. "MainActivity onActivityResumed", under one tag for both sinks.
        private void logLifecycle(Activity activity, String lifecycleMethod) {
          if (activity != null) {
            String log = activity.getClass().getSimpleName() + " " + lifecycleMethod;
            BuglyLog.v("ActivityLifecycleManager", log);
            LogUtil.logInfo("ActivityLifecycleManager", log, new Object[0]);
          }
        }
      });

      // Set only after the callbacks are registered, so any later call, even with a different
      // Application, does nothing.
      lifecycleRegistered = true;
    }
  }
}

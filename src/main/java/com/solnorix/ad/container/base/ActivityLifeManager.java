/*
 * Turns activity resume and pause into onVisible and onInVisible calls on registered ad callbacks,
 * each keyed by the activity it was last registered with. The singleton adds itself to the
 * Application's lifecycle callbacks the first time a callback registers. From then on, each
 * resumed or paused activity is matched by identity against the entries. Entries for an activity
 * are dropped when that activity is destroyed, so callers need not unregister on teardown;
 * unRegister only ends the link earlier.
 */
package com.solnorix.ad.container.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.solnorix.ad.listener.VisibleEventCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 把页面的 resume/pause 转成广告控件的 onVisible/onInVisible。页面销毁时自动解除登记。
 */
public final class ActivityLifeManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityLifeManager INSTANCE = new ActivityLifeManager();

    private final List<Entry> entries = new ArrayList<Entry>();
    /**
     * Set after the first registration so the manager is added to the Application's lifecycle
     * callbacks only once; nothing clears it.
     */
    private boolean registered;

    private ActivityLifeManager() {
    }

    public static ActivityLifeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerActivityLifeListener(Activity activity, VisibleEventCallback callback) {
        if (activity == null || callback == null) {
            return;
        }
        if (!registered) {
            activity.getApplication().registerActivityLifecycleCallbacks(this);
            registered = true;
        }
        // A callback that is already registered is moved to the new activity instead of being
        // added twice, so one callback is never notified for two activities.
        for (Entry entry : entries) {
            if (entry.callback == callback) {
                entry.activity = activity;
                return;
            }
        }
        entries.add(new Entry(activity, callback));
    }

    public synchronized void unRegister(VisibleEventCallback callback) {
        Iterator<Entry> iterator = entries.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().callback == callback) {
                iterator.remove();
            }
        }
    }

    /**
     * Copies the matching callbacks under the lock, so the resume and pause loops run without it
     * and a callback that unregisters itself during onVisible does not disturb the iteration.
     */
    private synchronized List<VisibleEventCallback> callbacksOf(Activity activity) {
        List<VisibleEventCallback> result = new ArrayList<VisibleEventCallback>();
        for (Entry entry : entries) {
            if (entry.activity == activity) {
                result.add(entry.callback);
            }
        }
        return result;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (VisibleEventCallback callback : callbacksOf(activity)) {
            callback.onVisible();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (VisibleEventCallback callback : callbacksOf(activity)) {
            callback.onInVisible();
        }
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        Iterator<Entry> iterator = entries.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().activity == activity) {
                iterator.remove();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    private static final class Entry {
        Activity activity;
        final VisibleEventCallback callback;

        Entry(Activity activity, VisibleEventCallback callback) {
            this.activity = activity;
            this.callback = callback;
        }
    }
}

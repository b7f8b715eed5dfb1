package com.solnorix.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities in start order, fed from the activity lifecycle (see
 * ActivityLifecycleTracker and BaseManagerActivity). The top activity is the last created one
 * still alive; the current one is the last resumed one, or the top when none is resumed.
 */
public final class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<Activity>();
    private Activity resumedActivity;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void onActivityCreated(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void onActivityResumed(Activity activity) {
        onActivityCreated(activity);
        resumedActivity = activity;
    }

    public synchronized void onActivityPaused(Activity activity) {
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    /**
     * @return the last created activity that is not finishing, or null
     */
    public synchronized Activity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public synchronized Activity getCurrentActivity() {
        if (resumedActivity != null && !resumedActivity.isFinishing()) {
            return resumedActivity;
        }
        return getTopActivity();
    }

    public synchronized List<Activity> getActivities() {
        return new ArrayList<Activity>(activities);
    }

    /**
     * Finishes every activity whose class name is not the given one.
     */
    public void finishAllExcept(String className) {
        for (Activity activity : getActivities()) {
            if (!activity.getClass().getName().equals(className) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void finishAll() {
        for (Activity activity : getActivities()) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}

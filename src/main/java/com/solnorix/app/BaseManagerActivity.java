package com.solnorix.app;

import android.os.Bundle;

import com.solnorix.stat.StatPageInfo;

import java.util.Map;

/**
 * Base of the app's screens: keeps the activity on the ActivityStack from creation to
 * destruction (also when no lifecycle callbacks are registered) and reports the page view
 * through PageStatTracker while resumed. Subclasses name their page by getModuleName and
 * getAlias; an empty module name reports nothing.
 */
public abstract class BaseManagerActivity extends BaseUtilsActivity implements StatPageInfo {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().onActivityCreated(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityStack.getInstance().onActivityResumed(this);
        PageStatTracker.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityStack.getInstance().onActivityPaused(this);
        PageStatTracker.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().onActivityDestroyed(this);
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

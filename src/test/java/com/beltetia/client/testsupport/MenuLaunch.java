package com.beltetia.client.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltetia.client.activity.AdminSplashActivity;
import com.beltetia.client.function.bean.FunctionBean;
import com.beltetia.client.function.bean.FunctionGroupBean;
import com.beltetia.client.function.cache.FunctionGroupCache;
import com.beltetia.client.helper.FunctionRouter;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import java.util.List;

import stubserver.ResourceStore;

/** Starts the app (launcher), signs in, and taps a home menu entry (the server's function record, opened as the home grid opens it) from a signed-in host. */
public final class MenuLaunch {

    private MenuLaunch() {
    }

    public static Activity signedInHost() {
        TestApp.server();   // up before the launcher asks it for the online config
        // the app's start: the launcher sets up the proxy keys the requests are sealed with
        Activity host = Robolectric.buildActivity(AdminSplashActivity.class).setup().get();
        TestApp.signIn(host);
        shadowOf(host).getNextStartedActivity();
        return host;
    }

    /** Taps the Tools or Business tab's menu entry of this name (the server's function record, opened by FunctionRouter as the grid item does); the intent it starts. */
    public static Intent tap(Activity host, String name) {
        final FunctionBean[] found = new FunctionBean[1];
        for (long tab : new long[]{2, 1}) {
            FunctionGroupCache.getInstance().<FunctionGroupBean>loadFunctionGroups(tab, false, result -> {
                for (FunctionGroupBean group : result.data) {
                    for (FunctionBean f : group.functionBeanList) {
                        if (name.equals(f.getName())) {
                            found[0] = f;
                        }
                    }
                }
            });
        }
        TestApp.waitUntil(() -> found[0] != null);
        FunctionRouter.navigate(host, found[0]);
        TestApp.waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        return shadowOf(host).getNextStartedActivity();
    }

    /** Empties the stub server's store but for the home menus and plugin offers (the seed's function and plugin records). */
    public static void clearStoreButMenus() {
        ResourceStore store = TestApp.server().getApi().getStore();
        String family = ResourceStore.familyOf("/mobile/app-role/list-new-functions");
        String plugins = "appstore/plugin-update";   // the family of /appstore/batch-get-update-plugin-record.do
        List<JsonObject> menus = store.records(family);
        List<JsonObject> offers = store.records(plugins);
        store.clear();
        menus.forEach(m -> store.add(family, m));
        offers.forEach(o -> store.add(plugins, o));
    }

    /** The first view under v that shows exactly this text. */
    public static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types 浙A12345 on a plate dialog's keys (浙, then A 1 2 3 4 5) and lets its delayed dismissal run. */
    public static void typePlate(View plateDialog) {
        android.widget.GridView keys = plateDialog.findViewById(com.beltetia.client.R.id.gridview);
        for (int i : new int[]{14, 10, 1, 2, 3, 4, 5}) {
            keys.performItemClick(keys.getAdapter().getView(i, null, keys), i, i);
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }
}

package com.beltetia.client.testsupport;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltetia.client.activity.AdminSplashActivity;
import com.solnorix.activityrouter.ActivityRouter;

import org.robolectric.Robolectric;

/** Starts the app (launcher), signs in, and opens a function menu's route (wlqq://activity/<path>, as FunctionRouter builds it) from a signed-in host. */
public final class MenuLaunch {

    private MenuLaunch() {
    }

    public static Activity signedInHost() {
        // the app's start: the launcher sets up the proxy keys the requests are sealed with
        Activity host = Robolectric.buildActivity(AdminSplashActivity.class).setup().get();
        TestApp.signIn(host);
        shadowOf(host).getNextStartedActivity();
        return host;
    }

    /** The intent the route starts, with the menu's extras (titleName, function_id). */
    public static Intent open(Activity host, String path, String title) {
        ActivityRouter.open(host, "wlqq://activity/" + path + "?titleName=" + title + "&function_id=1", null);
        TestApp.waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        return started;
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
}

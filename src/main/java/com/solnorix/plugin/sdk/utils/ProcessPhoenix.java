/*
 * Gets the launch intent for the app's own package, starts it as the root of a cleared task,
 * finishes the calling activity if it was given one, and then kills the current process.
 */
package com.solnorix.plugin.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

/**
 * Restarts the app: opens its launch activity in a new task and ends this process.
 */
public final class ProcessPhoenix {
    private ProcessPhoenix() {
    }

    public static void triggerRebirth(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("no launch activity in " + context.getPackageName());
        }
        // CLEAR_TASK only works together with NEW_TASK; the pair removes the app's other
        // activities from that task before the launch activity opens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        Process.killProcess(Process.myPid());
    }
}

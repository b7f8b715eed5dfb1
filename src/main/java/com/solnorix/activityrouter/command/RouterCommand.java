/*
 * Resolves a route path to an activity name through a static table and starts that activity with
 * an Intent, either directly or through the plugin helper. Routes are added with register or
 * registerAll before commands run. Each command then carries its own path, string extras, request
 * code and flags into execute. execute returns Success, or a Failure carrying a message and, for
 * launch errors, the thrown exception.
 */
package com.solnorix.activityrouter.command;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.SimpleArrayMap;

import com.solnorix.activityrouter.analytics.PluginStartReporter;
import com.solnorix.activityrouter.plugin.PluginHelper;
import com.solnorix.crash.CrashReporter;
import com.solnorix.urlcommand.command.UrlCommand;

import java.util.Map;

public class RouterCommand extends UrlCommand {

    /**
     * Shared by every command in the process; registering a path that is already present replaces
     * its activity name.
     */
    private static SimpleArrayMap<String, String> routeTable = new SimpleArrayMap<>(16);

    public static void registerAll(Map<String, String> routeTable) {
        for (Map.Entry<String, String> entry : routeTable.entrySet()) {
            register(entry.getKey(), entry.getValue());
        }
    }

    public static void register(String path, String activity) {
        routeTable.put(path, activity);
    }

    public static String lookup(String path) {
        return routeTable.get(path);
    }

    private final String routePath;
    private final SimpleArrayMap<String, String> extras;
    private final int requestCode;
    private final int flags;

    /**
     * Integer.MIN_VALUE as requestCode means no result is wanted; extras may be null.
     */
    public RouterCommand(String routePath, SimpleArrayMap<String, String> extras, int requestCode, int flags) {
        this.routePath = routePath;
        this.extras = extras;
        this.requestCode = requestCode;
        this.flags = flags;
    }

    @Override
    public CommandStatus execute(Context from) {
        CommandStatus result;
        if (routePath == null) {
            result = CommandStatus.Failure;
            result.setErrorMsg("Router-path is null");
            return result;
        }
        String activity = routeTable.get(routePath);
        if (activity == null) {
            result = CommandStatus.Failure;
            result.setErrorMsg("Router-path don't map activity");
            return result;
        }
        boolean isPlugin = false;
        Intent intent = new Intent();
        // an entry of the form "package/class" is started through the plugin framework
        String[] tmp = activity.split("/");
        // Only the first two parts are used: "a.b/a.b.Main" gives package "a.b" and class
        // "a.b.Main", while a name without a slash is resolved against the caller's own package.
        if (tmp.length == 1) {
            intent.setClassName(from, activity);
        } else {
            intent.setClassName(tmp[0], tmp[1]);
            isPlugin = true;
        }
        // Added before the caller's extras, so an extra with the same key replaces it.
        intent.putExtra("isRouter", true);

        int size = extras == null ? 0 : extras.size();
        for (int i = 0; i < size; i++) {
            intent.putExtra(extras.keyAt(i), extras.valueAt(i));
        }
        boolean needResult = requestCode != Integer.MIN_VALUE;
        int formatFlag = flags;
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK and cannot receive a result, so the
        // request code is dropped and a plain start is used.
        if (!(from instanceof Activity)) {
            formatFlag |= Intent.FLAG_ACTIVITY_NEW_TASK;
            needResult = false;
        }
        intent.addFlags(formatFlag);
        try {
            if (isPlugin) {
                if (needResult) {
                    PluginHelper.startActivityForResult2((Activity) from, intent, requestCode);
                } else {
                    PluginHelper.startActivity2(from, intent);
                }
            } else {
                if (needResult) {
                    ((Activity) from).startActivityForResult(intent, requestCode);
                } else {
                    from.startActivity(intent);
                }
            }
            PluginStartReporter.reportPluginActivity(true, activity, null);
            return CommandStatus.Success;
        } catch (Exception e) {
            PluginStartReporter.reportPluginActivity(false, activity, e);
            CrashReporter.report(e);
            result = CommandStatus.Failure;
            result.setErrorMsg(e.getMessage());
            result.setThrowable(e);
        }

        return result;
    }
}

/*
 * Turns a function tile into navigation. navigate reports an entrance event and appends the
 * function's title and id to its router URL. It then tries openNativeActivity first and, if that
 * declines, passes the URL to ActivityRouter with a loading dialog that DialogDismissCallback
 * closes. The other static helpers find a function by the first path segment of its router URL or
 * by its name.
 */
package com.beltetia.client.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.solnorix.activityrouter.ActivityRouter;
import com.solnorix.activityrouter.RouterCallback;
import com.solnorix.admin.commons.bean.Function;
import com.solnorix.admin.commons.bean.FunctionGroup;
import com.solnorix.admin.commons.util.DialogUtils;
import com.solnorix.crash.CrashReporter;
import com.solnorix.eventreporter.EventReporter;
import com.solnorix.track.Tracker;
import com.solnorix.urlcommand.command.UrlCommand;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.thirdparty.StringConverter;
import com.beltetia.client.R;
import com.beltetia.client.function.bean.FunctionBean;
import com.beltetia.client.function.bean.FunctionGroupBean;

import java.util.List;

public final class FunctionRouter {

    public static <T extends Function> void navigate(Context context, T function) {
        // A function with no router path is skipped entirely, and no statistics event is sent for
        // it.
        if (TextUtils.isEmpty(function.getRouterPath())) {
            return;
        }

        //id为32的功能，事件名追加"2"
        if (!TextUtils.isEmpty(function.getName())) {
            String converted = StringConverter.convert(function.getName());
            // For example, a name that converts to "scan" is reported as "scan2" when the id is 32
            // and as "scan" for any other id. The same tag and name go to both reporters.
            String spmId = (32 == function.getId()) ? converted.concat("2") : converted;
            String tag = context.getString(R.string.pv_entrance_statistics);
            String name = context.getString(R.string.format_suffix_event, spmId);
            EventReporter.getInstance().report(tag, name);
            Tracker.getInstance().track(tag, name);
        }

        try {
            String url = function.getRouterPath();
            Uri uri = Uri.parse(url);
            String query = uri.getQuery();
            if (TextUtils.isEmpty(query)) {
                url += '?';
            } else {
                url += '&';
            }

            url = url.concat("titleName").concat("=").concat(function.getName()).concat("&")
                    .concat("function_id").concat("=").concat(String.valueOf(function.getId()));

            // The full URL goes to native handling first. The generic router runs only when
            // openNativeActivity returns false, and a null context then opens nothing.
            if (!openNativeActivity(context, url)) {
                if (context != null) {
                    if (context instanceof Activity) {
                        // With an Activity, a loading dialog is shown and the router callback
                        // closes it. Other contexts get no dialog and no callback.
                        Dialog dialog = DialogUtils.showDialog((Activity) context,
                                context.getString(R.string.loading));
                        ActivityRouter.open(context, url, new DialogDismissCallback(dialog));
                    } else {
                        ActivityRouter.open(context, url, null);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while building or opening the URL is logged and reported, not passed on
            // to the caller.
            e.printStackTrace();
            CrashReporter.report(e);
        }
    }

    private static boolean openNativeActivity(Context context, String url) {
        Uri uri = Uri.parse(url);
        List<String> segments = uri.getPathSegments();

        if (CollectionUtils.isEmpty(segments)) {
            return false;
        }

        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        if ("activity".equals(host)) {
            if (segments.size() == 1) {
                switch (segments.get(0)) {
                    case "plateNumber_identify":
                        // 256 is the request code the calling Activity gets back in
                        // onActivityResult. With a context that is not an Activity nothing opens,
                        // but true is still returned, so the generic router is not tried.
                        if (context instanceof Activity) {
                            ActivityRouter.openForResult((Activity) context, url, 256, null);
                        }
                        return true;
                    case "my_assets":
                        AssetsNavigator.openMyAssets(context);
                        return true;
                    case "team_assets":
                        AssetsNavigator.openTeamAssets(context);
                        return true;
                    case "etc_app_home":
                        EtcAppLauncher.startEtcApp(context);
                        return true;
                    case "phantom_plugin":
                        // The plugin package and class come from the URL's own query parameters. A
                        // missing parameter is passed on as null.
                        String packageName = uri.getQueryParameter("packageName");
                        String className = uri.getQueryParameter("className");
                        PluginLauncher.launchPlugin(context, packageName, className);
                        return true;
                    default:
                        break;
                }
            }
        }
        return false;
    }

    public static String getFirstPathSegment(String url) {
        String routerPath = null;
        if (!TextUtils.isEmpty(url)) {
            List<String> segments = Uri.parse(url).getPathSegments();
            if (!CollectionUtils.isEmpty(segments)) {
                routerPath = segments.get(0);
            }
        }
        return routerPath;
    }

    public static FunctionBean findFunctionByRouterPath(String routerPath, List<FunctionGroupBean> groups) {
        if (TextUtils.isEmpty(routerPath) || CollectionUtils.isEmpty(groups)) {
            return null;
        }
        // Scans the groups and their functions in list order and returns the first function whose
        // router path has routerPath as its first segment. Each item is cast to FunctionBean, so
        // each list must hold only FunctionBean items.
        for (FunctionGroup group : groups) {
            List<?> functions = group.getFunctionList();
            if (!CollectionUtils.isEmpty(functions)) {
                for (Object item : functions) {
                    FunctionBean function = (FunctionBean) item;
                    String s = getFirstPathSegment(function.getRouterPath());

                    if (routerPath.equals(s)) {
                        return function;
                    }
                }
            }
        }
        return null;
    }

    /**
     * find function by function name
     */
    public static FunctionBean findFunctionByName(String functionName, List<FunctionBean> functions) {
        // Matches names exactly and case-sensitively, and the first function with that name wins.
        // Null means there was no match or the input was empty.
        if (!TextUtils.isEmpty(functionName) && !CollectionUtils.isEmpty(functions)) {
            for (FunctionBean function : functions) {
                if (functionName.equals(function.getName())) {
                    return function;
                }
            }
        }
        return null;
    }

    public static class DialogDismissCallback implements RouterCallback {

        private Dialog dialog;

        public DialogDismissCallback(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void callback(UrlCommand.CommandStatus status) {
            // The dialog is dismissed for every status, so it closes on success and on failure
            // alike.
            DialogUtils.dismissDialog(dialog);
        }
    }
}

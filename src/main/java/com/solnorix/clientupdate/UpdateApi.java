package com.solnorix.clientupdate;

import android.content.Context;
import android.text.TextUtils;

import com.solnorix.clientupdate2.download.RequestCallback;
import com.solnorix.clientupdate2.download.RequestHandler;
import com.solnorix.clientupdate2.download.UpdateManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point of the client update: the host app installs its parameter provider, patch
 * processor and request handler once, then asks for checks.
 */
public final class UpdateApi {

    private static UpdateParamProvider paramProvider;
    private static UpdateProcessor updateProcessor;
    private static RequestHandler<String> recordLoader;
    private static final Map<String, UpdateManager> managers = new HashMap<>();
    /**
     * The application the managers belong to; a new application object (as each test run of the
     * app makes) starts with new managers.
     */
    private static Context managersContext;
    /**
     * Launch checks run once per process (application object), even when the launching screen is
     * created again.
     */
    private static Context launchChecked;

    private UpdateApi() {
    }

    public static void setParamProvider(UpdateParamProvider provider) {
        paramProvider = provider;
    }

    public static UpdateParamProvider getParamProvider() {
        return paramProvider;
    }

    public static void setUpgrader(UpdateProcessor processor) {
        updateProcessor = processor;
    }

    public static UpdateProcessor getUpdateProcessor() {
        return updateProcessor;
    }

    public static void setRecordLoader(RequestHandler<String> loader) {
        recordLoader = loader;
    }

    public static Requester getRequester() {
        return Requester.INSTANCE;
    }

    /**
     * The manager of the host app's own package, created on first use.
     */
    public static UpdateManager getUpdateManager(Context context) {
        return getUpdateManager(context, context.getPackageName().replace('.', '_'));
    }

    public static synchronized UpdateManager getUpdateManager(Context context, String appTag) {
        if (managersContext != context.getApplicationContext()) {
            managers.clear();
            managersContext = context.getApplicationContext();
        }
        UpdateManager manager = managers.get(appTag);
        if (manager == null) {
            manager = new UpdateManager(context.getApplicationContext(), appTag);
            managers.put(appTag, manager);
        }
        return manager;
    }

    /**
     * @param userOperation the user asked for the check: progress and "no update" are shown
     * @param launchCheck   a check made when the app starts; it runs once per process
     */
    public static void checkUpdate(Context context, boolean userOperation, boolean launchCheck) {
        if (launchCheck) {
            synchronized (UpdateApi.class) {
                if (launchChecked == context.getApplicationContext()) {
                    return;
                }
                launchChecked = context.getApplicationContext();
            }
        }
        getUpdateManager(context).checkUpdate(userOperation);
    }

    /**
     * Sends update requests through the installed request handler, adding the device id and
     * extra of the parameter provider.
     */
    public static final class Requester {
        static final Requester INSTANCE = new Requester();

        private Requester() {
        }

        public void requestUpdate(Map<String, Object> params, RequestCallback<String> callback) {
            RequestHandler<String> handler = recordLoader;
            if (handler == null) {
                callback.onFailure("NO_HANDLER", "no update request handler installed", null);
                return;
            }
            Map<String, Object> all = new HashMap<>(params);
            UpdateParamProvider provider = paramProvider;
            if (provider != null) {
                String deviceId = provider.getDeviceId();
                if (!TextUtils.isEmpty(deviceId)) {
                    all.put("deviceId", deviceId);
                }
                String extra = provider.getExtra();
                if (!TextUtils.isEmpty(extra)) {
                    all.put("extra", extra);
                }
            }
            handler.request(all, callback);
        }
    }
}

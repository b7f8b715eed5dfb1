/*
 * Keeps a per-id traffic budget and used byte count in memory and persists them as JSON in shared
 * preferences. Construction starts a background load that first deletes a preferences file of an
 * older name and then merges the stored map in. Updates write straight to the concurrent map and
 * schedule a save on the app looper thread five seconds later, with at most one save pending. Each
 * save drops entries not modified for seven days, and a negative budget means no limit, so an
 * unknown id is always allowed.
 */
package com.solnorix.plugin.sdk.apkmanager.downloader;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solnorix.thread.AppLooperProvider;
import com.solnorix.thread.BackgroundExecutor;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.io.PreferenceUtils;

import java.io.File;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TrafficConfigManager implements Handler.Callback {
    /**
     * Read and written from download threads, the loader thread and the handler thread, hence the
     * concurrent map.
     */
    private final Map<String, Config> configs = new ConcurrentHashMap<>();

    private final Handler handler = new Handler(AppLooperProvider.getInstance().getLooper(), this);

    public TrafficConfigManager() {
        loadAsync();
    }

    private void loadAsync() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                loadConfig();
            }
        });
    }

    private void loadConfig() {
        final File file = getConfigFile("apk_plugin_download_traffic_config");
        if (file.exists()) {
            if (!file.delete()) {
                LogUtil.logVerbose("TrafficConfigManager", "[loadConfig] fail to delete: " + file);
            }
        }

        String text = PreferenceUtils.getPreferences(AppContext.getAppContext(), "apk_plugin_download_traffic_config_v2").getString("configs", null);
        if (!TextUtils.isEmpty(text)) {
            Map<String, Config> configs = new Gson().fromJson(text, new TypeToken<Map<String, Config>>() {
            }.getType());
            if (configs != null) {
                // putAll merges, so values stored on disk replace entries recorded for the same id
                // before the load finished.
                this.configs.putAll(configs);
            }
        }
    }

    private File getConfigFile(String name) {
        // Resolves the shared_prefs directory beside the app's files directory, where
        // SharedPreferences keeps its XML file for the given name.
        return new File(AppContext.getAppContext().getFilesDir().getParentFile(), "shared_prefs/" + name + ".xml");
    }

    private void scheduleSave() {
        // Coalesces bursts: while a save is pending, further updates ride on it, so a stream of
        // progress events writes at most once per five seconds.
        if (!handler.hasMessages(0x3E8)) {
            handler.sendEmptyMessageDelayed(0x3E8, 5 * 1000);
        }
    }

    private void saveConfigs() {
        Iterator<Map.Entry<String, Config>> iterator = this.configs.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<String, Config> entry = iterator.next();
            final Config config = entry.getValue();
            // Uses the absolute difference, so an entry stamped more than seven days (604,800,000
            // ms) in the future is dropped too.
            if (Math.abs(System.currentTimeMillis() - config.lastModifyTime) > 7 * 24 * 60 * 60 * 1000) {
                iterator.remove();
            }
        }
        String text = new Gson().toJson(this.configs);
        PreferenceUtils.getPreferences(AppContext.getAppContext(), "apk_plugin_download_traffic_config_v2").putString("configs", text).commit();
    }

    public long getMaxTraffic(String id) {
        Config config = this.configs.get(id);
        return config == null ? -1 : config.max;
    }

    public void setMaxTraffic(String id, long max) {
        Config config = this.configs.get(id);
        if (config == null) {
            config = new Config();
            this.configs.put(id, config);
        } else {
            // An unchanged max returns early without refreshing the timestamp or scheduling a
            // save.
            if (config.max == max) {
                return; // same max, no need to set
            }
        }

        config.max = max;
        config.lastModifyTime = System.currentTimeMillis();
        scheduleSave();
    }

    public long getUsedTraffic(String id) {
        Config config = this.configs.get(id);
        return config == null ? -1 : config.current;
    }

    public void addUsedTraffic(String id, long delta) {
        Config config = this.configs.get(id);
        if (config == null) {
            config = new Config();
            this.configs.put(id, config);
        }
        // Example: current 1000 plus delta 500 gives 1500; a missing entry starts with current 0
        // and max 0.
        config.current = config.current + delta;
        config.lastModifyTime = System.currentTimeMillis();
        scheduleSave();
    }

    public boolean isTrafficAllowed(String id, long contentLength) {
        // Example with max 3000: used 2500 and contentLength 0 is allowed, used 3001 is not; an
        // unknown id has max -1 and is allowed.
        return getMaxTraffic(id) < 0 || getMaxTraffic(id) >= getUsedTraffic(id) + contentLength;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 0x3E8:
                saveConfigs();
                break;
            default:
                break;
        }
        // Every message is reported as handled, unknown ones included.
        return true;
    }

    /**
     * Gson stores these fields by name in the JSON, so renaming one loses the stored values.
     */
    private static class Config implements Serializable {
        public long max;
        public long current;
        public long lastModifyTime;
    }
}

/*
 * Keeps a downloaded key/value configuration, plus a separate beta copy, in two KeyValueStore
 * instances over the same file. Saving prefixes every caller key with an underscore and writes a
 * "version" entry beside them. Lookups add the prefix back, getKeys strips it, and the version
 * getters parse the stored entry, falling back to 0. Clearing can target either store or both.
 */
package com.solnorix.apponlineconfig;

import android.text.TextUtils;

import com.solnorix.utils.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OnlineConfig {

    private static final com.solnorix.storage.KeyValueStore store;
    private static final com.solnorix.storage.KeyValueStore betaStore;

    static {
        // Both stores use one file in the app's files directory and differ only in the name passed
        // as the second argument.
        File storageFile = new File(AppContext.getContext().getFilesDir(),
                "app_online_config");
        store = new com.solnorix.storage.KeyValueStore(storageFile, "app_online_config");
        betaStore = new com.solnorix.storage.KeyValueStore(storageFile, "app_online_config_beta");
    }

    public static String getValue(String key, String defValue) {
        return store.getString(addPrefix(key), defValue);
    }

    /**
     * Stored keys "_theme" and "version" yield ["theme"].
     */
    public static List<String> getKeys() {
        List<String> keySet = store.getKeys();
        List<String> returnKeySet = new ArrayList<String>(keySet.size());
        for (String key : keySet) {
            if ("version".equals(key)) {
                // skip the entry holding the config version
                continue;
            }

            returnKeySet.add(removePrefix(key));
        }
        return returnKeySet;
    }

    private static String removePrefix(String key) {
        // replaceFirst takes a regex, but "_" has no special meaning, so only the first underscore
        // goes: "_a_b" becomes "a_b".
        return key.replaceFirst("_", "");
    }

    // config keys are stored with a leading underscore to keep them apart from "version"
    private static String addPrefix(String key) {
        return "_" + key;
    }

    /**
     * The version is put after the prefixed copy is built, so a caller key named "version" is
     * stored as "_version" and cannot overwrite it.
     */
    public static boolean saveConfig(long version, Map<String, String> value) {
        Map<String, String> configToSave = addPrefixToKeys(value);
        configToSave.put("version", String.valueOf(version));
        return store.save(configToSave);
    }

    private static Map<String, String> addPrefixToKeys(Map<String, String> value) {
        Map<String, String> result = new HashMap<String, String>();
        // A null map is treated as empty, so saving still records the version on its own.
        if (value != null) {
            for (Map.Entry<String, String> entry : value.entrySet()) {
                result.put(addPrefix(entry.getKey()), entry.getValue());
            }
        }
        return result;
    }


    public static long getVersion() {
        String version = store.getString("version", null);
        long ver = 0;
        // A missing, empty or unparseable value such as "12x" yields 0; a parse failure is
        // printed, not thrown.
        if (!TextUtils.isEmpty(version)) {
            try {
                ver = Long.parseLong(version);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ver;
    }

    public static String getBetaValue(String key) {
        String configKey = addPrefix(key);
        // Unlike getValue, a missing beta key has no caller default and returns null.
        return betaStore.getString(configKey, null);
    }

    public static boolean saveBetaConfig(long version, Map<String, String> value) {
        Map<String, String> configToSave = addPrefixToKeys(value);
        configToSave.put("version", String.valueOf(version));
        return betaStore.save(configToSave);
    }


    public static long getBetaVersion() {
        String version = betaStore.getString("version", null);
        long ver = 0;
        if (!TextUtils.isEmpty(version)) {
            try {
                ver = Long.parseLong(version);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ver;
    }

    public static void clearAll() {
        clearStore();
        clearBetaStore();
    }

    public static void clearStore() {
        store.clear();
    }

    public static void clearBetaStore() {
        betaStore.clear();
    }
}

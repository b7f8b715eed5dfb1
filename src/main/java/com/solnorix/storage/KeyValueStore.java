/*
 * Wraps one private SharedPreferences file of string values. The constructor picks the file name,
 * reads go straight to the preferences, and save or clear rewrite the whole file.
 */
package com.solnorix.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnorix.utils.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 字符串键值存储，保存在以 "目录名_name" 命名的 SharedPreferences 里。
 * 同一目录下名字不同的存储互不影响。
 */
public class KeyValueStore {

    private final SharedPreferences preferences;

    public KeyValueStore(File storageFile, String name) {
        // Without a directory, the name alone is used. For a directory named "cache" and the name
        // "user", the file is "cache_user". Only the directory's last path segment counts, so two
        // directories with the same final name share one store.
        String prefsName = storageFile == null ? name : storageFile.getName() + "_" + name;
        preferences = AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public List<String> getKeys() {
        return new ArrayList<String>(preferences.getAll().keySet());
    }

    /**
     * Replaces the whole content with the given entries in one commit.
     *
     * @return whether the commit was written
     */
    public boolean save(Map<String, String> values) {
        // clear() runs first inside the same editor, so keys missing from values are removed. A
        // null map leaves the store empty.
        SharedPreferences.Editor editor = preferences.edit().clear();
        if (values != null) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                editor.putString(entry.getKey(), entry.getValue());
            }
        }
        return editor.commit();
    }

    public void clear() {
        // commit writes synchronously, and its result is dropped here.
        preferences.edit().clear().commit();
    }
}

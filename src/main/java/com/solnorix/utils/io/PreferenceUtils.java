/*
 * Wraps Android SharedPreferences in a store object that reads typed values with defaults and
 * writes them through one shared editor. Every static open overload ends in the private
 * constructor, which picks the app's default preferences when the name is null or empty, and
 * otherwise a named file opened with the given mode (MODE_PRIVATE unless a mode is passed). Each
 * setter stages its change, applies it at once and returns the store, so calls can be chained.
 */
package com.solnorix.utils.io;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.solnorix.utils.text.common.Preconditions;

@SuppressWarnings("deprecation")
public final class PreferenceUtils {
    public static PreferenceStore open(Context context, String name, int mode) {
        return new PreferenceStore(context, name, mode);
    }

    public static PreferenceStore open(Context context, String name) {
        return open(context, name, Context.MODE_PRIVATE);
    }

    public static PreferenceStore getPreferences(Context context, String name) {
        return open(context, name);
    }

    /**
     * A null name sends the constructor down its default-preferences branch.
     */
    public static PreferenceStore open(Context context) {
        return open(context, null);
    }

    public static class PreferenceStore {
        private final SharedPreferences prefs;

        /**
         * Created once in the constructor and reused by every setter and by commit, apply and
         * save, so they all flush the same pending edit.
         */
        private final SharedPreferences.Editor editor;

        @SuppressLint("CommitPrefEdits")
        private PreferenceStore(Context context, String name, int mode) {
            Preconditions.checkNotNull(context, "Context must be not null.");
            // On this branch the mode argument is ignored; only named files use it.
            if (TextUtils.isEmpty(name)) {
                prefs = PreferenceManager.getDefaultSharedPreferences(context);
            } else {
                prefs = context.getSharedPreferences(name, mode);
            }
            // The editor is kept for later calls rather than committed here, which is why the
            // CommitPrefEdits lint warning is suppressed.
            editor = prefs.edit();
        }

        // region Getter
        public String getString(String key, String defaultValue) {
            return prefs.getString(key, defaultValue);
        }

        public String getString(String key) {
            return getString(key, null);
        }

        public int getInt(String key, int defaultValue) {
            return prefs.getInt(key, defaultValue);
        }

        public long getLong(String key, long defaultValue) {
            return prefs.getLong(key, defaultValue);
        }

        /**
         * Returns -1 when the key is absent, so callers cannot tell a missing key from a stored
         * -1.
         */
        public long getLongOrDefault(String key) {
            return getLong(key, -1);
        }

        public boolean getBoolean(String key, boolean defaultValue) {
            return prefs.getBoolean(key, defaultValue);
        }

        public boolean getBooleanOrFalse(String key) {
            return getBoolean(key, false);
        }

        public boolean contains(String key) {
            return prefs.contains(key);
        }
        // endregion

        // region Setter
        public PreferenceStore putString(String key, String value) {
            editor.putString(key, value);
            // apply updates the in-memory values at once and writes to disk in the background, so
            // a read right after this call already sees the new value.
            editor.apply();
            return this;
        }

        public PreferenceStore putInt(String key, int value) {
            editor.putInt(key, value);
            editor.apply();
            return this;
        }

        public PreferenceStore putLong(String key, long value) {
            editor.putLong(key, value);
            editor.apply();
            return this;
        }

        public PreferenceStore putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            editor.apply();
            return this;
        }

        public PreferenceStore remove(String key) {
            editor.remove(key);
            editor.apply();
            return this;
        }

        public PreferenceStore clear() {
            // Because every earlier setter has already applied its change, this removes all keys
            // stored in the file.
            editor.clear();
            editor.apply();
            return this;
        }
        // endregion

        // region Helper
        /**
         * The setters already apply; these end a chain the ways callers write it. commit() also
         * waits until the file is written.
         */
        public boolean commit() {
            return editor.commit();
        }

        public void apply() {
            editor.apply();
        }

        /**
         * Same effect as apply(); a second name for ending a chain.
         */
        public void save() {
            editor.apply();
        }

        @Deprecated
        public void noOp() {
            // Do Nothing.
        }
        // endregion
    }
}

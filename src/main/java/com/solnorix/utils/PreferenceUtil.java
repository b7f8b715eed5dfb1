/*
 * Deprecated static shortcuts for preference reads and writes. Each call opens a store through
 * PreferenceUtils with AppContext.getContext(), either a named file or the default store. It then
 * either reads one key with a caller-given default or writes one key and saves at once. No handle
 * is kept between calls, so every method reopens the store.
 */
package com.solnorix.utils;

import com.solnorix.utils.io.PreferenceUtils;

/**
 * 所有类型的Preference操作的工具类 新加类型需要在此工具类中添加方法 Android的Preference支持boolean, int, long, float,
 * String, string set等的读写操作
 *
 * 使用方法
 *
 * 1. 设决一个实体的preference存储 set方法<br>
 * PreferenceUtil.putBoolean("my_preferences", xxx);
 *
 *
 * 2. set一个实体的preference get方法<br>
 * PreferenceUtil.getBoolean("my_preferences", false);
 *
 * @deprecated use {@link PreferenceUtils} instead
 *
 */
@Deprecated
public final class PreferenceUtil {

    /**
     * PreferenceUtils.open(context, prefFileName).getString(name, defValue);
     */
    @Deprecated
    public static String getString(String prefFileName, String name,
                                   String defValue) {
        // The three-argument forms address a named preference file; the two-argument forms use the
        // default store that PreferenceUtils.open picks for the context.
        return PreferenceUtils.open(AppContext.getContext(), prefFileName).getString(name, defValue);
    }

    /**
     * PreferenceUtils.open(context).getString(name, defValue);
     */
    public static String getString(String name, String defValue) {
        return PreferenceUtils.open(AppContext.getContext()).getString(name, defValue);
    }

    /**
     * PreferenceUtils.open(context, prefFileName).putString(name, value).save();
     */
    @Deprecated
    public static void putString(String prefFileName, String name, String value) {
        // Each write is saved within the same call, so several puts mean several saves rather than
        // one batched edit.
        PreferenceUtils.open(AppContext.getContext(), prefFileName).putString(name, value).save();
    }

    /**
     * PreferenceUtils.open(context).getBoolean(name, defaultValue);
     */
    @Deprecated
    public static boolean getBoolean(String name, boolean defaultValue) {
        return PreferenceUtils.open(AppContext.getContext()).getBoolean(name, defaultValue);
    }

    /**
     * PreferenceUtils.open(context).putBoolean(name, value).save();
     */
    @Deprecated
    public static void putBoolean(String name, boolean value) {
        // Writes to the same default store that getBoolean reads, so the two methods pair up on a
        // key.
        PreferenceUtils.open(AppContext.getContext()).putBoolean(name, value).save();
    }

    /**
     * PreferenceUtils.open(context).putString(name, value).save();
     */
    @Deprecated
    public static void putString(String name, String value) {
        PreferenceUtils.open(AppContext.getContext()).putString(name, value).save();
    }

    /**
     * PreferenceUtils.open(context, prefFileName).getLong(name, defValue);
     */
    @Deprecated
    public static long getLong(String prefFileName, String name,
                               long defValue) {
        return PreferenceUtils.open(AppContext.getContext(), prefFileName).getLong(name, defValue);
    }

    /**
     * PreferenceUtils.open(context, prefFileName).putLong(name, value).save();
     */
    @Deprecated
    public static void putLong(String prefFileName, String name, long value) {
        PreferenceUtils.open(AppContext.getContext(), prefFileName).putLong(name, value).save();
    }
}

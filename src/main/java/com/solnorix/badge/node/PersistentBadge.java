/*
 * Stores a badge's value in the "prefs_badge_info" preferences under buildKey, writing numbers as
 * ints and flags as booleans. Values of any other type are not written.
 */
package com.solnorix.badge.node;

import com.solnorix.utils.AppContext;
import com.solnorix.utils.io.PreferenceUtils;

public class PersistentBadge extends Badge {

    public PersistentBadge(int value, String key) {
        super(value, key);
        // The given value is only the default; a count stored by an earlier session wins.
        this.value = load();
    }

    @Override
    protected void persist() {
        PreferenceUtils.PreferenceStore prefStore = PreferenceUtils.open(AppContext.getContext(), "prefs_badge_info", 0);
        // Non-integer numbers are truncated by intValue before being stored.
        if (value instanceof Number) {
            prefStore.putInt(buildKey(), ((Number) value).intValue()).noOp();
        } else if (value instanceof Boolean) {
            prefStore.putBoolean(buildKey(), (Boolean) value).noOp();
        }
    }

    @Override
    protected Object load() {
        PreferenceUtils.PreferenceStore prefStore = PreferenceUtils.open(AppContext.getContext(), "prefs_badge_info", 0);
        // If the key is absent, the in-memory value is kept, and a null becomes 0; during
        // construction, that value is the default passed to the constructor.
        Object defaultValue = value;
        String key = buildKey();
        if (prefStore.contains(key)) {
            try {
                defaultValue = prefStore.getInt(key, 0);
            } catch (Exception e) {
                // the stored value is a boolean rather than a count
                defaultValue = prefStore.getBoolean(key, false);
            }
        }
        return defaultValue == null ? 0 : defaultValue;
    }

}

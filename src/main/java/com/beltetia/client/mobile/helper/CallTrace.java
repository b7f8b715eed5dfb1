/*
 * Keeps a single shared, ordered list of call entry points that push appends to and getPath joins
 * into one string.
 */
package com.beltetia.client.mobile.helper;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于跟踪电话路径
 */

public class CallTrace {

    private static CallTrace instance = new CallTrace();

    public static CallTrace getInstance() {
        return instance;
    }

    private List<String> path;

    public void push(String entry, boolean resetPath) {
        if (resetPath) {
            clear();
        }
        // The list is created lazily on the first push, and empty or null entries are skipped.
        if (path == null) {
            path = new ArrayList<String>();
        }
        if (!TextUtils.isEmpty(entry)) {
            path.add(entry);
        }
    }

    public void clear() {
        if (hasPath()) {
            path.clear();
        }
    }

    public String getPath() {
        // Entries are joined with "->", so [A, B, C] gives "A->B->C"; an absent or empty list
        // gives an empty string.
        StringBuffer buffer = new StringBuffer();
        if (hasPath()) {
            int total = path.size();
            for (int i = 0; i < total; i++) {
                buffer.append(path.get(i));
                if (i < total - 1) {
                    buffer.append("->");
                }
            }
        }
        return buffer.toString();
    }

    private boolean hasPath() {
        return path != null && !path.isEmpty();
    }
}

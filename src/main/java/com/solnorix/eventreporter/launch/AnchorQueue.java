/*
 * Keeps a stack of anchor names, newest first, each paired with an accumulated long value. Order
 * lives in a list and values in a map, held in parallel. push starts a key at 0, addToTop adds to
 * the newest key's value, and pop removes the newest key and returns its value. Each operation
 * first checks that the list and map sizes agree. Pushing the same key twice adds a second list
 * entry but overwrites the map entry, so the sizes diverge. From then until clear, peek returns
 * null, pop returns 0, addToTop does nothing and size reports -1.
 */
package com.solnorix.eventreporter.launch;

import android.text.TextUtils;

import com.solnorix.utils.LogUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 存放anchor的队列，入目顺序和出目顺序相反
 */
class AnchorQueue {
    private final List<String> keys = new LinkedList<>();
    private final Map<String, Long> values = new HashMap<>();

    /**
     * 将元素添加到顶部
     *
     * @param key key
     */
    public void push(String key) {
        if (!TextUtils.isEmpty(key)) {
            // Inserting at index 0 makes the head of the list the top of the stack.
            keys.add(0, key);
            values.put(key, 0L);
        }
    }

    /**
     * 获取栈顶元素，不会移除
     *
     * @return top
     */
    public String peek() {
        int size = keys.size();
        String key = null;
        if (size == values.size() && size != 0) {
            key = keys.get(0);
        }
        return key;
    }

    /**
     * 将指定值加到对应key的顶部
     *
     * @param value value
     */
    public void addToTop(long value) {
        int count = keys.size();
        if (count == values.size() && count != 0) {
            String key = keys.get(0);
            long topValue = values.get(key);
            LogUtil.logDebug("LaunchTrackerLog", String.format("topKey is %1s, top value %d-> ",
                    key, topValue));
            // Example: a top value of 120 plus 30 gives 150, stored back under the same key.
            topValue += value;
            values.put(key, topValue);
            LogUtil.logDebug("LaunchTrackerLog", String.format("modify end topKey is %1s, top " +
                    "value %d-> ", key, topValue));
        }
    }

    public long pop() {
        int count = keys.size();
        long value = 0;
        if (count == values.size() && count != 0) {
            String key = keys.get(0);
            // Removes the map entry and the list head together, so both structures shrink by one.
            value = values.remove(key);
            keys.remove(0);
        }
        return value;
    }

    /**
     * 队列的长度
     *
     * @return 当队列中句柄出问题时，返回 -1
     */
    public int size() {
        int size = keys.size();
        if (size != values.size()) {
            // -1 signals that the two structures are out of step; LaunchTimer.resetIfNeeded clears
            // the queue when it sees it.
            size = -1;
        }
        return size;
    }

    /**
     * 清空栈
     */
    public void clear() {
        keys.clear();
        values.clear();
    }
}

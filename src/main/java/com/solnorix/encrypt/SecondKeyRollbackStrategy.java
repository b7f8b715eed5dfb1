/*
 * Counts encrypt and decrypt failures per result code and tells its single listener to roll back
 * the key set when failures come too quickly. Result codes 0, 1 and 2 each get a RollbackItem that
 * allows 10 hits inside a 120-second window on the elapsed-realtime clock. Any other code is
 * ignored. recordAndRollback is synchronized, so concurrent callers update an item one at a time.
 */
package com.solnorix.encrypt;

import android.os.SystemClock;
import android.util.SparseArray;

import com.solnorix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 第二套key的回滚策略
 */
public final class SecondKeyRollbackStrategy {

    private final SparseArray<RollbackItem> rollbackItems = new SparseArray<RollbackItem>(3);
    private RollbackListener listener;

    private SecondKeyRollbackStrategy() {
        // 120 * 1000 ms is 120 seconds, measured between consecutive hits.
        rollbackItems.put(0, new RollbackItem(10, 120 * 1000));
        rollbackItems.put(1, new RollbackItem(10, 120 * 1000));
        rollbackItems.put(2, new RollbackItem(10, 120 * 1000));
    }

    private static final class SingletonHolder {
        private static final SecondKeyRollbackStrategy instance = new SecondKeyRollbackStrategy();
    }

    public static SecondKeyRollbackStrategy getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    void setListener(RollbackListener listener) {
        this.listener = listener;
    }

    public synchronized void recordAndRollback(int resultCode) {
        RollbackItem item = rollbackItems.get(resultCode);
        if (item != null) {
            boolean rollback = item.hitAndRollback();
            if (rollback) {
                LogUtil.logDebug("SecondKeyRollbackStrategy", "start rollback --item--> " + item);
                if (listener != null) {
                    // onRollback runs while this object's monitor is held, and
                    // SecondKeyInfoManager then takes its own lock inside it.
                    listener.onRollback();
                }
            }
        }
    }

    private static final class RollbackItem {
        private int hitCount = 0;
        private long latestHitTime;
        private final List<Long> hitTimeList;

        /**
         * 最大次数
         */
        private final int maxHitCount;
        /**
         * 最大时间
         */
        private final long maxInterval;

        RollbackItem(int maxHitCount, long maxInterval) {
            this.maxHitCount = maxHitCount;
            this.maxInterval = maxInterval;
            this.hitTimeList = new ArrayList<Long>(maxHitCount);
        }

        /**
         * @return 是否回滚
         */
        boolean hitAndRollback() {
            long nowTime = SystemClock.elapsedRealtime();
            long timeSpan = Math.abs(nowTime - latestHitTime);
            boolean rollback;
            // latestHitTime is 0 before the first hit, so that hit opens a window. The window is
            // measured from the latest hit, so each hit within 120 s of the previous one extends
            // the run. Trace with hits 1 s apart: hit 1 sets the count to 1, hits 2 to 10 raise it
            // to 10, and hit 11 makes it 11 > 10, which returns true.
            if (latestHitTime <= 0 || timeSpan >= maxInterval) {// 超出时间
                hitCount = 1;
                latestHitTime = SystemClock.elapsedRealtime();
                addHitTime(System.currentTimeMillis());
                rollback = false;
                LogUtil.logDebug("SecondKeyRollbackStrategy", "hitAndRollback:false --> time out of bound");
            } else {// 没有超出时间
                hitCount++;
                if (hitCount > maxHitCount) {//超出次数
                    // The count resets to 0 rather than 1, so the next rollback needs 11 more hits
                    // within the window.
                    hitCount = 0;
                    latestHitTime = SystemClock.elapsedRealtime();
                    addHitTime(System.currentTimeMillis());
                    rollback = true;
                    LogUtil.logDebug("SecondKeyRollbackStrategy", "hitAndRollback:true --> count out of bound");
                } else {// 没有超出次数
                    latestHitTime = SystemClock.elapsedRealtime();
                    addHitTime(System.currentTimeMillis());
                    rollback = false;
                    LogUtil.logDebug("SecondKeyRollbackStrategy", "hitAndRollback:false --> neither count nor time not match");
                }
            }
            return rollback;
        }

        /**
         * The list grows to at most maxHitCount + 1 entries (11 here), because the oldest is
         * removed only once the size exceeds the limit. It stores wall-clock times that only
         * toString reads.
         */
        private void addHitTime(long time) {
            if (hitTimeList.size() > maxHitCount) {
                hitTimeList.remove(0);
            }
            hitTimeList.add(time);
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("{");
            sb.append("\"mHitCount\":")
                    .append(hitCount);
            sb.append(",\"mLatestHitTime\":")
                    .append(latestHitTime);
            sb.append(",\"mHitTimeList\":")
                    .append(hitTimeList);
            sb.append(",\"mMaxHitCount\":")
                    .append(maxHitCount);
            sb.append(",\"mMaxInterval\":")
                    .append(maxInterval);
            sb.append('}');
            return sb.toString();
        }
    }

    public interface RollbackListener {
        void onRollback();
    }
}

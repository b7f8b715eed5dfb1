/*
 * Keeps one shared cache of ticket counts per category and pushes it to weakly held listeners.
 * loadCounts either fetches through TicketCategoryCountTask or replays the cache, and both paths,
 * a failed fetch included, end in notifyListeners. markStale makes the next non-forced load fetch;
 * otherwise a fetch happens only when the guard's tryAcquire allows it.
 */
package com.beltetia.client.tickets;

import com.beltetia.client.tickets.task.TicketCategoryCountTask;
import com.beltetia.client.util2.IntervalGuard;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TicketCountManager {
    private static volatile TicketCountManager instance;

    public static TicketCountManager getInstance() {
        if (instance == null) {
            synchronized (TicketCountManager.class) {
                if (instance == null) {
                    instance = new TicketCountManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts true so the first load always fetches; cleared only after a successful fetch.
     */
    private boolean stale = true;

    private Map<String, Integer> counts;
    private int timeoutOffset = 0; // 超时与新工单数量之和

    private List<WeakReference<OnCountChangedListener>> listeners = new ArrayList<>();

    private IntervalGuard throttle = new IntervalGuard(60000);

    private TicketCountManager() {
    }

    public void markStale() {
        this.stale = true;
    }

    public void refresh() {
        loadCounts(false);
    }

    public void loadCounts(boolean force) {
        // For example, refresh() right after a successful fetch finds stale false and counts set,
        // so unless tryAcquire passes it only replays the cache.
        if (force || stale || counts == null || throttle.tryAcquire()) {
            // Recorded on every fetch, forced ones included, so the guard always sees the latest
            // fetch time.
            throttle.recordTime();

            new TicketCategoryCountTask() {
                @Override
                protected void onSucceed(Map<String, Integer> result) {
                    handleCounts(result);
                }

                @Override
                protected void onError() {
                    super.onError();
                    // Listeners get the previous counts, or no counts when none are cached yet.
                    notifyListeners();
                }

                // Replaces the cache, clears stale and rebuilds timeoutOffset from zero before
                // listeners hear of it. Example: {timeOutCount=3, newCount=2, finishedCount=5}
                // gives 5; a key matches wherever it contains the text.
                protected void handleCounts(Map<String, Integer> result) {
                    super.onSucceed(result);

                    counts = result;
                    stale = false;
                    timeoutOffset = 0;

                    // 累加键名含 timeOut 或 new 的数量
                    for (Map.Entry<String, Integer> count : counts.entrySet()) {
                        if (count.getKey().contains("timeOut") || count.getKey().contains("new")) {
                            timeoutOffset += count.getValue();
                        }
                    }

                    notifyListeners();
                }
            }.startFetch();
        } else {
            notifyListeners();
        }
    }

    private void notifyListeners() {
        // Listeners never get null: before any successful fetch they see an empty map and offset
        // 0.
        Map<String, Integer> current = counts != null ? counts : Collections.<String, Integer>emptyMap();
        for (WeakReference<OnCountChangedListener> listenerRef : listeners) {
            OnCountChangedListener listener = listenerRef.get();
            if (listener != null) {
                listener.onCountsChanged(current, timeoutOffset);
            }
        }
    }

    /**
     * Skips a listener already held, compared by equals, so repeated registration from the same
     * screen stays single.
     */
    public void addListener(OnCountChangedListener listener) {
        for (WeakReference<OnCountChangedListener> listenerRef : listeners) {
            if (listener.equals(listenerRef.get())) {
                return;
            }
        }
        listeners.add(new WeakReference<>(listener));
    }

    public void removeListener(OnCountChangedListener listener) {
        for (Iterator<WeakReference<OnCountChangedListener>> iterator = listeners.iterator();
             iterator.hasNext(); ) {
            if (listener.equals(iterator.next().get())) {
                iterator.remove();
                break;
            }
        }
    }

    public interface OnCountChangedListener {
        void onCountsChanged(Map<String, Integer> counts, int timeoutOffset);
    }
}

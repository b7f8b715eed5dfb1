/*
 * Subclasses supply the page size, tasks and params, and this class runs the request chain and
 * keeps the list. A refresh may first run the pinned-items request and hold those items in
 * pendingTop. It then clears the list and loads the first page, with the pinned items placed ahead
 * of it; loadMore appends the next page. The loading flag allows one load at a time. Each load,
 * however it ends, calls finish, which clears the flag and passes dataList to the listeners.
 */
package com.solnorix.httptask;

import android.app.Activity;

import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.BaseTask;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.httptask.task.TaskListener;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.utils.ObserverList;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a remote list page by page. A refresh first loads the pinned (top) items and then the first
 * page; a load-more appends the next page. Listeners get the whole list after each load.
 */
public abstract class AbsRemoteListManager<T> {

    public enum Action {
        /** 刷新：置顶项 + 第一页 */
        REFRESH,
        /** 加载更多 */
        LOAD_MORE
    }

    /**
     * The one list given to callers and listeners; it is changed in place, never replaced.
     */
    private final ArrayList<T> dataList = new ArrayList<>();
    private final ArrayList<T> pendingTop = new ArrayList<>();
    /**
     * Copy of the list taken when a refresh clears it; non-null only while that refresh's page
     * request is pending, so finish can restore the old items.
     */
    private ArrayList<T> refreshBackup;
    private final ObserverList<List<T>> loadListeners = new ObserverList<>();
    private boolean loading = false;
    private boolean hasMore = true;
    private Action currentAction;

    /**
     * Resets the list to its empty state.
     */
    public void init() {
        // Listeners are kept; only the data and load state are reset.
        dataList.clear();
        pendingTop.clear();
        refreshBackup = null;
        loading = false;
        hasMore = true;
        currentAction = null;
    }

    public void addLoadListener(ObserverList.Listener<List<T>> listener) {
        loadListeners.addListener(listener);
    }

    public void removeLoadListener(ObserverList.Listener<List<T>> listener) {
        loadListeners.removeListener(listener);
    }

    /**
     * The loaded items; the same list instance for the manager's lifetime.
     */
    public List<T> getDataList() {
        return dataList;
    }

    public List<T> getMessages() {
        return dataList;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean isLoading() {
        return loading;
    }

    public Action getAction() {
        return currentAction;
    }

    public void refresh(Activity activity) {
        // A call made while any load is running is ignored, a load-more included.
        if (loading) {
            return;
        }
        loading = true;
        currentAction = Action.REFRESH;
        // So pendingTop holds only this refresh's pinned items.
        pendingTop.clear();
        final HttpTask topParams = createTopParams(Action.REFRESH);
        // Without a pinned request the refresh goes straight to the first page.
        if (topParams == null) {
            loadList(activity, Action.REFRESH, true);
            return;
        }
        // The pinned request uses the same REFRESH task as the first page, only with topParams.
        final BaseTask<List<T>> task = createListTask(activity, Action.REFRESH);
        task.setListener(new ListListener(task.getListener()) {
            @Override
            void deliver(List<T> data) {
                if (data != null) {
                    pendingTop.addAll(data);
                }
                loadList(activity, Action.REFRESH, true);
            }
        }).execute(topParams);
    }

    public void loadMore(Activity activity) {
        // Ignored while loading, or once a page has come back short.
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        currentAction = Action.LOAD_MORE;
        loadList(activity, Action.LOAD_MORE, false);
    }

    private void loadList(Activity activity, final Action action, final boolean clear) {
        if (clear) {
            // The list params read the loaded items (e.g. the paging cursor), so a refresh starts
            // from an empty list.
            refreshBackup = new ArrayList<>(dataList);
            dataList.clear();
        }
        final BaseTask<List<T>> task = createListTask(activity, action);
        task.setListener(new ListListener(task.getListener()) {
            @Override
            void deliver(List<T> data) {
                // Only a successful refresh drops the backup and puts the pinned items first, e.g.
                // 2 pinned and 20 fetched give 22 items with the pinned two on top.
                if (clear) {
                    refreshBackup = null;
                    dataList.addAll(pendingTop);
                    pendingTop.clear();
                }
                if (data != null) {
                    dataList.addAll(data);
                }
                // A full page means more may follow: with a page size of 20, 20 items keep hasMore
                // true, while 13 items or a null result set it false.
                hasMore = data != null && data.size() >= getPageSize();
                finish();
            }
        }).execute(createListParams(action));
    }

    private void finish() {
        // A backup exists here only when a refresh failed or was cancelled after clearing the
        // list, so the old items come back; if the pinned request failed, nothing was cleared.
        if (refreshBackup != null) {
            dataList.clear();
            dataList.addAll(refreshBackup);
            refreshBackup = null;
        }
        loading = false;
        loadListeners.notifyListeners(dataList);
    }

    protected abstract int getPageSize();

    protected abstract BaseTask<List<T>> createListTask(Activity activity, Action action);

    protected abstract HttpTask createListParams(Action action);

    /**
     * Params of the pinned-items request of a refresh; null skips it.
     */
    protected abstract HttpTask createTopParams(Action action);

    /**
     * Passes every event to the task's own listener and ends the load on error or cancel.
     */
    private abstract class ListListener implements TaskListener<List<T>> {
        private final TaskListener<List<T>> delegate;

        ListListener(TaskListener<List<T>> delegate) {
            this.delegate = delegate;
        }

        abstract void deliver(List<T> data);

        @Override
        public void onPreExecute(BaseTask<List<T>> task) {
            if (delegate != null) {
                delegate.onPreExecute(task);
            }
        }

        @Override
        public void onSucceed(List<T> data) {
            if (delegate != null) {
                delegate.onSucceed(data);
            }
            // The task's own listener hears of the result before the manager stores it.
            deliver(data);
        }

        @Override
        public void onProgressUpdate(BaseTask<List<T>> task, Object progress) {
            if (delegate != null) {
                delegate.onProgressUpdate(task, progress);
            }
        }

        @Override
        public void onCancelled(BaseTask<List<T>> task) {
            if (delegate != null) {
                delegate.onCancelled(task);
            }
            // The pinned items are dropped so they can't join a later refresh.
            pendingTop.clear();
            finish();
        }

        @Override
        public void onError(TaskResult.Status errorStatus) {
            if (delegate != null) {
                delegate.onError(errorStatus);
            }
            pendingTop.clear();
            finish();
        }

        @Override
        public void onError(ErrorCode errorCode) {
            if (delegate != null) {
                delegate.onError(errorCode);
            }
            pendingTop.clear();
            finish();
        }
    }
}

/*
 * Pages a remote list into one shared in-memory list and tells observers whenever a load finishes,
 * fails or is cancelled. A subclass supplies the task through createTask and may reshape the
 * request, page size or first page number. fetch marks the manager LOADING, wraps the task's own
 * listener in a refresh or load-more callback, adds the paging parameters and runs the request. On
 * success the callback forwards to the original listener first, then replaces or extends the
 * items, advances the page, works out whether more pages exist and notifies observers with the
 * same list getItems returns.
 */
package com.beltetia.client.activity.agent_information.ms2;

import android.app.Activity;

import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.BaseTask;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.httptask.task.TaskListener;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.utils.ObserverList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 远程加载列表的公用管理器
 */
public abstract class MS2CommonAbsRemoteListManager<T> extends ObserverList<List<T>> {
    /**
     * LOADING is set before every request; success leads to IDLE or ALL_LOADED, failure to ERROR,
     * and cancellation back to IDLE.
     */
    public enum State {
        /**
         * //空闲状态
         */
        IDLE,
        /**
         * //加载
         */
        LOADING,
        /**
         * // 加载出错
         */
        ERROR,
        /**
         * // 全部加载完毕
         */
        ALL_LOADED
    }

    /**
     * 操作类型
     */
    public enum Action {
        /**
         * 加载更多
         */
        LOAD_MORE,
        /**
         * 刷新
         */
        REFRESH
    }

    private Action currentAction;
    private final ArrayList<T> items = new ArrayList<>();
    private State state = State.IDLE;
    /**
     * Holds the last page loaded; the field initializer calls the overridable getStartPageNumber
     * during construction, so an override must not rely on subclass fields.
     */
    private int pageNumber = getStartPageNumber();
    /**
     * Starts true and is recomputed from each successful response by updateHasMore.
     */
    private boolean hasMore = true;

    /**
     * 返回条目集合
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * 加载下一页的内容
     */
    public void loadMore(Activity activity) {
        // Only IDLE allows loading more, so after ERROR or ALL_LOADED nothing further is fetched
        // until a refresh succeeds.
        if (isIdle()) {
            fetch(activity, Action.LOAD_MORE);
        }
    }

    /**
     * 刷新
     */
    public void refresh(Activity activity) {
        // Refresh is allowed from any state except LOADING, which lets it recover from ERROR or
        // ALL_LOADED.
        if (isNotLoading()) {
            fetch(activity, Action.REFRESH);
        }
    }

    private void fetch(Activity activity, Action action) {
        // The state is switched before the task starts so that a second loadMore or refresh
        // arriving meanwhile is ignored.
        setState(State.LOADING);
        setCurrentAction(action);

        final BaseTask<List<T>> task = createTask(activity, action);
        // The task's own listener is read before setListener replaces it, so it can still be
        // called from inside the wrapper.
        final TaskListener<List<T>> listener = wrapListener(action, task.getListener());
        final HttpTask request = buildRequest(action);
        task.setListener(listener).execute(request);
    }


    private HttpTask buildRequest(Action action) {
        HttpTask httpTask;
        if (Action.REFRESH.equals(action)) {
            httpTask = createRefreshRequest(action);
        } else {
            httpTask = createLoadMoreRequest(action);
        }
        if (null == httpTask) {
            httpTask = new HttpTask(new HashMap<String, Object>());
        }

        Map<String, Object> requestMap = httpTask.getParams();
        if (null == requestMap) {
            requestMap = new HashMap<>();
            httpTask.setParams(requestMap);
        }
        // Applied last, so pageSize and pageNumber override any keys of the same name set by
        // createRefreshRequest or createLoadMoreRequest.
        requestMap.putAll(buildParams(action));
        return httpTask;
    }

    private Map<String, Object> buildParams(Action action) {
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("pageSize", getPageSize());
        if (Action.REFRESH.equals(action)) {
            requestMap.put("pageNumber", getStartPageNumber());
        } else {
            // With the default start of 1, a refresh asks for page 1, and the next load more asks
            // for page 2 because pageNumber is 1 at that point.
            requestMap.put("pageNumber", pageNumber + 1);
        }
        return requestMap;
    }

    /**
     * 开始页码
     */
    protected int getStartPageNumber() {
        return 1;
    }

    /**
     * 每页长度
     */
    protected int getPageSize() {
        return 20;
    }

    /**
     * 创建加载更多的请求
     */
    protected HttpTask createLoadMoreRequest(Action action) {
        return new HttpTask(new HashMap<String, Object>());
    }

    /**
     * 创建刷新的请求
     */
    protected HttpTask createRefreshRequest(Action action) {
        return new HttpTask(new HashMap<String, Object>());
    }

    /**
     * 创建执行请求的任务
     */
    protected abstract BaseTask<List<T>> createTask(Activity activity, Action action);

    private TaskListener<List<T>> wrapListener(Action action,
                                               TaskListener<List<T>> listener) {
        if (Action.LOAD_MORE.equals(action)) {
            return new LoadMoreCallback(listener);
        } else {
            return new RefreshCallback(listener);
        }
    }

    private void setCurrentAction(Action action) {
        currentAction = action;
    }

    private void setState(State status) {
        this.state = status;
    }

    private boolean isNotLoading() {
        return !State.LOADING.equals(state);
    }

    public boolean isIdle() {
        return State.IDLE.equals(state);
    }

    public boolean isHasMore() {
        return hasMore;
    }

    private void updateHasMore(List<T> data) {
        // With the default page size of 20, a page of 20 items keeps hasMore true, while 19 items
        // or a null response sets it false.
        if (data != null && data.size() >= getPageSize()) {
            hasMore = true;
        } else {
            hasMore = false;
        }
    }

    private class RefreshCallback extends DelegatingListener {
        public RefreshCallback(TaskListener<List<T>> delegate) {
            super(delegate);
        }

        @Override
        public void deliverSucceed(List<T> data) {
            super.deliverSucceed(data);

            // A refresh resets paging to the first page; with a null response the current items
            // are kept and only hasMore and the state change.
            pageNumber = getStartPageNumber();
            if (data == null) {
                updateHasMore(null);
            } else {
                updateHasMore(data);
                // The old items are dropped only when new data arrived, and the list instance
                // itself is reused so that getItems callers keep a valid reference.
                items.clear();
                items.addAll(data);
            }
            setState(isHasMore() ? State.IDLE : State.ALL_LOADED);

            notifyListeners(items);
        }
    }

    private class LoadMoreCallback extends DelegatingListener {
        public LoadMoreCallback(TaskListener<List<T>> delegate) {
            super(delegate);
        }

        @Override
        public void deliverSucceed(List<T> data) {
            super.deliverSucceed(data);

            // The page counter advances even when the response is null, so the next request skips
            // to the following page number.
            pageNumber++;
            if (data == null) {
                updateHasMore(null);
            } else {
                updateHasMore(data);
                items.addAll(data);
            }
            setState(isHasMore() ? State.IDLE : State.ALL_LOADED);

            notifyListeners(items);
        }
    }

    /**
     * Forwards every callback to the task's original listener first and only then updates this
     * manager's state and notifies observers.
     */
    private class DelegatingListener extends TaskListener.ActivityTaskListener {
        private final TaskListener<List<T>> delegate;

        public DelegatingListener(TaskListener<List<T>> delegate) {
            super(null);
            this.delegate = delegate;
        }

        @Override
        public void onPreExecute(BaseTask task) {
            delegate.onPreExecute(task);
        }

        @Override
        public void onSucceed(Object data) {
            // Unchecked cast: the task is expected to deliver a List of T, otherwise a
            // ClassCastException appears when the items are used.
            deliverSucceed((List<T>) data);
        }

        public void deliverSucceed(List<T> data) {
            delegate.onSucceed(data);
        }

        @Override
        public void onProgressUpdate(BaseTask task, Object info) {
            delegate.onProgressUpdate(task, info);
        }

        @Override
        public void onCancelled(BaseTask task) {
            delegate.onCancelled(task);

            // Cancellation returns to IDLE rather than ERROR, so loadMore works again right away.
            setState(State.IDLE);
            notifyListeners(items);
        }

        @Override
        public void onError(TaskResult.Status error) {
            delegate.onError(error);

            setState(State.ERROR);
            notifyListeners(items);
        }

        @Override
        public void onError(ErrorCode error) {
            delegate.onError(error);

            setState(State.ERROR);
            notifyListeners(items);
        }
    }
}

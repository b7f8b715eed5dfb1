/*
 * Keeps a paged list of items fetched over HTTP and, after every load attempt, notifies observers
 * with the whole accumulated list. Both loadMore and refresh go through load, which sets LOADING,
 * asks the subclass for a task, wraps that task's own listener in a LoadMoreCallback or
 * RefreshCallback, and runs a request whose params carry the page size "ps" and page number "pn".
 * Each wrapper forwards the task event to the original listener first, then updates items,
 * pageNumber, hasMore and state. The state gates the next call: loading more is allowed only from
 * IDLE, and refreshing from any state except LOADING.
 */
package com.beltetia.client.activity.driver_service.manager;

import android.app.Activity;

import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.BaseTask;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.httptask.task.TaskListener;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.utils.ObserverList;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsListManager<T> extends ObserverList<List<T>> {
    public static enum State {IDLE, LOADING, ERROR, ALL_LOADED}

    public static enum Action {LOAD_MORE, REFRESH}

    /**
     * The list handed to observers and returned by getItems. A refresh clears it before refilling
     * it, and a load more appends to it.
     */
    protected final ArrayList<T> items = new ArrayList();
    private Action currentAction;
    private Map<String, Object> params;
    private State state = State.IDLE;
    /**
     * Page to send on the next load more. It starts at getFirstPage() and goes up by one after
     * each non-empty delivery.
     */
    private int pageNumber = this.getFirstPage();
    /**
     * Starts true so the first load is not treated as exhausted. It is recomputed by updateHasMore
     * on every successful delivery.
     */
    private boolean hasMore = true;

    public AbsListManager() {
    }

    public ArrayList<T> getItems() {
        return this.items;
    }

    public void loadMore(Activity activity) {
        if(this.canLoadMore()) {
            this.load(activity, Action.LOAD_MORE);
        }

    }

    public void refresh(Activity activity) {
        if(this.canRefresh()) {
            this.load(activity, Action.REFRESH);
        }

    }

    /**
     * State is set to LOADING before the task is built, so a second loadMore or refresh made while
     * this one runs is rejected by canLoadMore and canRefresh.
     */
    private void load(Activity activity, Action action) {
        this.setState(State.LOADING);
        this.setCurrentAction(action);
        BaseTask task = this.createTask(activity, action);
        // The task's existing listener is kept inside the wrapper, so the subclass task still
        // receives every event while the manager updates its own list.
        TaskListener listener = this.wrapCallback(action, task.getListener());
        HttpTask request = this.buildRequest(action);
        task.setListener(listener).execute(request);
    }

    /**
     * A request factory is chosen by action, the request's params map is created if it is missing,
     * and the paging params are merged on top, so "ps" and "pn" override any same keys the factory
     * set.
     */
    private HttpTask buildRequest(Action action) {
        HttpTask request;
        if(Action.REFRESH.equals(action)) {
            request = this.createRefreshRequest(action);
        } else {
            request = this.createListRequest(action);
        }

        Map<String, Object> map = request.getParams();
        if(map == null) {
            map = new HashMap<>();
            request.setParams(map);
        }

        map.putAll(this.buildParams(action));
        return request;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    /**
     * When setParams supplied a map, that same map object receives "ps" and "pn" on every call.
     * For example, after a refresh delivers a full page of 20, pageNumber is 2, so the next load
     * more sends ps=20 and pn=2.
     */
    private Map<String, Object> buildParams(Action action) {
        Map<String, Object> map;
        if(this.params == null) {
            map = new HashMap<>();
        } else {
            map = this.params;
        }

        map.put("ps", Integer.valueOf(this.getPageSize()));
        if(Action.REFRESH.equals(action)) {
            // Refresh requests the first page; pageNumber is reset only when the refresh delivers.
            map.put("pn", Integer.valueOf(this.getFirstPage()));
        } else {
            map.put("pn", Integer.valueOf(this.pageNumber));
        }

        return map;
    }

    protected abstract BaseTask<List<T>> createTask(Activity activity, Action action);

    protected int getFirstPage() {
        return 1;
    }

    protected int getPageSize() {
        return 20;
    }

    /**
     * Both default factories return a request with an empty map. Subclasses can override them to
     * send different requests per action.
     */
    protected HttpTask createListRequest(Action action) {
        return new HttpTask(new HashMap());
    }

    protected HttpTask createRefreshRequest(Action action) {
        return new HttpTask(new HashMap());
    }

    /**
     * LOAD_MORE gets a LoadMoreCallback. Any other action, which in practice means REFRESH, gets a
     * RefreshCallback.
     */
    private TaskListener<List<T>> wrapCallback(Action action, TaskListener<List<T>> callback) {
        return (TaskListener)(Action.LOAD_MORE.equals(action)?new AbsListManager.LoadMoreCallback(callback):new AbsListManager.RefreshCallback(callback));
    }

    public Action getCurrentAction() {
        return this.currentAction;
    }

    private void setCurrentAction(Action action) {
        this.currentAction = action;
    }

    private void setState(State state) {
        this.state = state;
    }

    /**
     * Refresh works from IDLE, ERROR and ALL_LOADED, so after an error or the last page only
     * refresh can restart loading.
     */
    private boolean canRefresh() {
        return !State.LOADING.equals(this.state);
    }

    public boolean canLoadMore() {
        return State.IDLE.equals(this.state);
    }

    public boolean hasMore() {
        return this.hasMore;
    }

    /**
     * A page counts as full when it has at least getPageSize() items. With a size of 20, a page of
     * 20 keeps hasMore true and a page of 19 sets it false. When the final page is exactly full,
     * one more request is needed, and its empty result sets the flag to false.
     */
    private void updateHasMore(List<T> more) {
        if(!CollectionUtils.isEmpty(more) && more.size() >= this.getPageSize()) {
            this.hasMore = true;
        } else {
            this.hasMore = false;
        }

    }

    /**
     * On success it replaces the whole list. pageNumber is reset to the first page, then advanced
     * past it only if the result is non-empty, so an empty refresh leaves the list empty and the
     * state ALL_LOADED.
     */
    private class RefreshCallback extends AbsListManager<T>.ListCallbackWrapper {
        public RefreshCallback(TaskListener<List<T>> callback) {
            super(callback);
        }

        @Override
        public void deliver(List<T> items) {
            super.deliver(items);
            AbsListManager.this.items.clear();
            AbsListManager.this.pageNumber = AbsListManager.this.getFirstPage();
            if(CollectionUtils.isEmpty(items)) {
                AbsListManager.this.updateHasMore((List)null);
            } else {
                ++AbsListManager.this.pageNumber;
                AbsListManager.this.updateHasMore(items);
                AbsListManager.this.items.addAll(items);
            }

            AbsListManager.this.setState(AbsListManager.this.hasMore()?State.IDLE:State.ALL_LOADED);
            AbsListManager.this.notifyListeners(AbsListManager.this.items);
        }

        @Override
        public void onSucceed(Object result) {
            this.deliver((List)result);
        }
    }

    /**
     * A non-empty page is appended and pageNumber advances. An empty or null page leaves
     * pageNumber unchanged and ends paging with ALL_LOADED.
     */
    private class LoadMoreCallback extends AbsListManager<T>.ListCallbackWrapper {
        public LoadMoreCallback(TaskListener<List<T>> callback) {
            super(callback);
        }

        @Override
        public void deliver(List<T> items) {
            super.deliver(items);
            if(!CollectionUtils.isEmpty(items)) {
                ++AbsListManager.this.pageNumber;
                AbsListManager.this.updateHasMore(items);
                AbsListManager.this.items.addAll(items);
            } else {
                AbsListManager.this.updateHasMore((List)null);
            }

            AbsListManager.this.setState(AbsListManager.this.hasMore()?State.IDLE:State.ALL_LOADED);
            AbsListManager.this.notifyListeners(AbsListManager.this.items);
        }

        @Override
        public void onSucceed(Object result) {
            this.deliver((List)result);
        }
    }

    /**
     * Forwards each task event to the wrapped listener before acting on it. Cancellation returns
     * the state to IDLE and errors set ERROR. In both cases items stay unchanged, but observers
     * are still notified so they can read the new state.
     */
    private class ListCallbackWrapper extends TaskListener.ActivityTaskListener {
        private final TaskListener<List<T>> callback;

        @Override
        public void onSucceed(Object result) {
            this.deliver((List)result);
        }

        public ListCallbackWrapper(TaskListener<List<T>> callback) {
            super(null);
            this.callback = callback;
        }

        @Override
        public void onPreExecute(BaseTask task) {
            this.callback.onPreExecute(task);
        }

        public void deliver(List<T> items) {
            this.callback.onSucceed(items);
        }

        @Override
        public void onProgressUpdate(BaseTask task, Object data) {
            this.callback.onProgressUpdate(task, data);
        }

        @Override
        public void onCancelled(BaseTask task) {
            this.callback.onCancelled(task);
            AbsListManager.this.setState(State.IDLE);
            AbsListManager.this.notifyListeners(AbsListManager.this.items);
        }

        @Override
        public void onError(TaskResult.Status status) {
            this.callback.onError(status);
            AbsListManager.this.setState(State.ERROR);
            AbsListManager.this.notifyListeners(AbsListManager.this.items);
        }

        @Override
        public void onError(ErrorCode errorCode) {
            this.callback.onError(errorCode);
            AbsListManager.this.setState(State.ERROR);
            AbsListManager.this.notifyListeners(AbsListManager.this.items);
        }
    }
}

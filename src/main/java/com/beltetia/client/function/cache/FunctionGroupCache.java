/*
 * Caches function groups in memory by user id and function id, and keeps the raw server JSON in a
 * per-user preferences file. Unless asked to refresh, loadFunctionGroups first reports whatever
 * cached groups it finds, in memory or else on disk. It then fetches fresh data with
 * FunctionGroupTask. On success it saves the JSON, converts it to beans, normalizes them, caches
 * them and reports again, so a callback can fire twice. Errors report a failed result with an
 * empty list. normalizeGroups drops groups that have no functions and sorts groups and functions
 * by index, recursing into nested groups.
 */
package com.beltetia.client.function.cache;

import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solnorix.admin.commons.bean.Function;
import com.solnorix.admin.commons.bean.FunctionGroup;
import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.exception.handler.ErrorInterceptor;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.io.PreferenceUtils;
import com.beltetia.client.callback.Result;
import com.beltetia.client.callback.ResultCallback;
import com.beltetia.client.function.bean.FunctionBean;
import com.beltetia.client.function.bean.FunctionGroupBean;
import com.beltetia.client.function.bean.FunctionGroupVO;
import com.beltetia.client.function.bean.FunctionVO;
import com.beltetia.client.function.task.FunctionGroupTask;
import com.beltetia.client.user.UserHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 应用列表缓存类
 */
public final class FunctionGroupCache {
    /**
     * Outer key is the current user id from UserHelper, inner key is the function id, and the
     * value is the normalized bean list.
     */
    private final LongSparseArray<LongSparseArray<List<FunctionGroupBean>>> groupsByUser;

    private static volatile FunctionGroupCache instance = null;

    private FunctionGroupCache() {
        this.groupsByUser = new LongSparseArray<>();
    }

    /**
     * Double-checked locking; the volatile field makes sure other threads only see a fully built
     * instance.
     */
    public static FunctionGroupCache getInstance() {
        if (instance == null) {
            synchronized (FunctionGroupCache.class) {
                if (instance == null) {
                    instance = new FunctionGroupCache();
                }
            }
        }
        return instance;
    }

    @Deprecated
    public <T extends FunctionGroup> void loadFunctionGroups(long functionId, ResultCallback<List<T>> callback) {
        loadFunctionGroups(functionId, false, callback);
    }

    /**
     * With isRefresh false, a non-empty cache gives an early success result, and the task result
     * follows later; an empty or absent cache gives no early call.
     */
    public <T extends FunctionGroup> void loadFunctionGroups(long functionId, boolean isRefresh, final ResultCallback<List<T>> callback) {
        if (!isRefresh) {
            List<FunctionGroupBean> groups = getCachedGroups(functionId);
            if (!CollectionUtils.isEmpty(groups) && callback != null) {
                // The copied list lets callers reorder or trim their result without changing the
                // cached list, though the bean objects themselves are shared.
                callback.onResult(new Result<List<T>>(
                        true, new ArrayList<T>((List<T>) groups)));
            }
        }

        new FunctionGroupTask(null, functionId) {
            @Override
            protected void onSucceed(List<FunctionGroupVO> functionGroupVOList) {
                super.onSucceed(functionGroupVOList);
                // Nothing is saved or cached when callback is null; the fetched data is then
                // dropped.
                if (callback != null) {
                    if (functionGroupVOList == null) {
                        // A null response is treated as an empty list, so "[]" is written to disk
                        // and an empty list is cached and reported as success.
                        functionGroupVOList = new ArrayList<>();
                    }

                    // The VO list is saved before conversion, so disk holds unnormalized data and
                    // loadGroupsFromDisk normalizes it again on every read; this.functionId is the
                    // task's own field.
                    saveGroupsToDisk(this.functionId, functionGroupVOList);
                    List<FunctionGroupBean> functionGroups = toGroupBeans(functionGroupVOList);
                    normalizeGroups(functionGroups);
                    cacheGroups(this.functionId, functionGroups);
                    callback.onResult(new Result<List<T>>(
                            true, new ArrayList<T>((List<T>) functionGroups)));
                }
            }

            @Override
            protected void onError(ErrorCode errorCode) {
                super.onError(errorCode);
                // Intercepted error codes produce no callback at all, so the caller is only told
                // about errors that the interceptor left alone.
                if (!ErrorInterceptor.isIntercepted(errorCode) && callback != null) {
                    callback.onResult(new Result<List<T>>(
                            false, new ArrayList<T>()));
                }
            }

            @Override
            protected void onError(TaskResult.Status status) {
                super.onError(status);
                if (callback != null) {
                    callback.onResult(new Result<List<T>>(
                            false, new ArrayList<T>()));
                }
            }
        };
    }

    /**
     * Copies id and name, and for functions also icon and router URLs; a group with a null or
     * empty function list keeps functionBeanList unset.
     */
    private List<FunctionGroupBean> toGroupBeans(List<FunctionGroupVO> functionGroupVOs) {
        List<FunctionGroupBean> functionGroupBeans = new ArrayList<>();
        for (FunctionGroupVO functionGroupVO : functionGroupVOs) {
            FunctionGroupBean functionGroupBean = new FunctionGroupBean();
            functionGroupBean.id = functionGroupVO.id;
            functionGroupBean.name = functionGroupVO.name;
            if (!CollectionUtils.isEmpty(functionGroupVO.getFunctions())) {
                List<FunctionBean> functions = new ArrayList<>();
                for (FunctionVO functionVO : functionGroupVO.getFunctions()) {
                    FunctionBean functionBean = new FunctionBean();
                    functionBean.id = functionVO.id;
                    functionBean.name = functionVO.name;
                    functionBean.iconUrl = functionVO.imgUrl;
                    functionBean.routerUrl = functionVO.url;
                    functions.add(functionBean);
                }
                functionGroupBean.functionBeanList = functions;
            }
            functionGroupBeans.add(functionGroupBean);
        }
        return functionGroupBeans;
    }

    /**
     * Checks memory first and falls back to disk when the entry is missing or empty; a disk hit is
     * not put back into memory, and the result may be null.
     */
    private List<FunctionGroupBean> getCachedGroups(long functionId) {
        LongSparseArray<List<FunctionGroupBean>> groups = groupsByUser.get(UserHelper.getInstance().getUserId());
        List<FunctionGroupBean> functionGroups = groups == null ? null : groups.get(functionId);
        if (CollectionUtils.isEmpty(functionGroups)) {
            functionGroups = loadGroupsFromDisk(functionId);
        }
        return functionGroups;
    }

    private void cacheGroups(long functionId, List<FunctionGroupBean> groups) {
        // The per-user map is created on first use, so each user id gets its own function-id map.
        LongSparseArray<List<FunctionGroupBean>> userFunctionGroups = groupsByUser.get(UserHelper.getInstance().getUserId());
        if (userFunctionGroups == null) {
            userFunctionGroups = new LongSparseArray<>();
            groupsByUser.put(UserHelper.getInstance().getUserId(), userFunctionGroups);
        }
        userFunctionGroups.put(functionId, groups);
    }

    private void saveGroupsToDisk(long functionId, List<FunctionGroupVO> groups) {
        String groupsJson = new Gson().toJson(groups, new TypeToken<List<FunctionGroupVO>>() {
        }.getType());
        // One preferences file per user, with the function id as text for the key, for example
        // function 7 for user 42 goes to key "7" in "functions_cache_42".
        PreferenceUtils.open(
                AppContext.getContext(), cacheFileName()).putString(String.valueOf(functionId), groupsJson).commit();
    }

    private List<FunctionGroupBean> loadGroupsFromDisk(long functionId) {
        String groupsJson = PreferenceUtils.open(
                AppContext.getContext(), cacheFileName()).getString(String.valueOf(functionId));
        List<FunctionGroupVO> functionGroups = null;
        // A missing or empty string returns null instead of an empty list.
        if (!TextUtils.isEmpty(groupsJson)) {
            functionGroups = new Gson().fromJson(groupsJson, new TypeToken<List<FunctionGroupVO>>() {
            }.getType());
            List<FunctionGroupBean> functionGroupBeans = toGroupBeans(functionGroups);
            normalizeGroups(functionGroupBeans);
            return functionGroupBeans;
        }
        return null;
    }

    private String cacheFileName() {
        return "functions_cache_" + UserHelper.getInstance().getUserId();
    }

    private <T extends FunctionGroup> void removeEmptyGroups(List<T> groups) {
        if (!CollectionUtils.isEmpty(groups)) {
            // Removes entries through the iterator so the list can be changed while it is being
            // walked.
            Iterator<T> iterator = groups.iterator();
            while (iterator.hasNext()) {
                T group = iterator.next();
                if (CollectionUtils.isEmpty(group.getFunctionList())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Changes the list in place: groups with indexes 3, 1 and an empty group end up as the index-1
     * group followed by the index-3 group.
     */
    public <T extends FunctionGroup, V extends Function> void normalizeGroups(List<T> groups) {
        removeEmptyGroups(groups);

        if (CollectionUtils.isEmpty(groups)) {
            return;
        }

        if (groups.size() > 1) {
            Collections.sort(groups, new Comparator<T>() {
                @Override
                public int compare(T lhsGroup, T rhsGroup) {
                    // Subtracting the indexes sorts them in ascending order, for example 3 versus
                    // 1 gives 2, so index 1 comes first.
                    return lhsGroup.getIndex() - rhsGroup.getIndex();
                }
            });
        }

        for (T group : groups) {
            List<V> functions = (List<V>) group.getFunctionList();
            if (CollectionUtils.isEmpty(functions)) {
                continue;
            }

            for (V function : functions) {
                // Each function's nested groups are normalized by the same rules before this
                // level's functions are sorted.
                normalizeGroups(function.getFunctionGroupList());
            }

            if (functions.size() > 1) {
                Collections.sort(functions, new Comparator<V>() {
                    @Override
                    public int compare(V lhsFunction, V rhsFunction) {
                        return lhsFunction.getIndex() - rhsFunction.getIndex();
                    }
                });
            }
        }
    }

    public void clearCache(long userId) {
        // Clears only this user's in-memory entries; the preferences file is kept, so later reads
        // fall back to disk.
        groupsByUser.remove(userId);
    }
}

/*
 * Caches the current user's UserInfoBean and refreshes it from the server through a
 * CurrentUserTask. fetch answers from the cache unless the throttle allows a new request, no bean
 * is cached yet, or invalidate has cleared the loaded flag. A fresh result is stored and then
 * passed to the callback. Lazy creation and release work as in the other user singletons.
 */
package com.beltetia.client.user;

import com.solnorix.httptask.task.HttpTask;
import com.beltetia.client.bean.UserInfoBean;
import com.beltetia.client.mobile.helper.Callback;
import com.beltetia.client.task2.CurrentUserTask;
import com.beltetia.client.util2.IntervalGuard;

import java.util.HashMap;
import java.util.Map;

public final class UserInfoCache {

    private static volatile UserInfoCache instance;

    private UserInfoBean userInfo;
    private boolean loaded = false;
    /**
     * The window is 2 * 60 * 1000 = 120000, which matches the two-minute rule stated in fetch.
     */
    private final IntervalGuard throttle = new IntervalGuard(2 * 60 * 1000);

    private UserInfoCache() {
    }

    public static UserInfoCache getInstance() {
        if (instance == null) {
            synchronized (UserInfoCache.class) {
                if (instance == null) {
                    instance = new UserInfoCache();
                }
            }
        }
        return instance;
    }

    public static void release() {
        instance = null;
    }


    public void fetch(final Callback<UserInfoBean> callback) {
        // 首次或缓存失效或超过两分钟才重新请求接口
        if (throttle.tryAcquire() || userInfo == null || !loaded) {
            long userId = UserHelper.getInstance().getUserId();
            // With a negative id, such as UserHelper's -1 when there is no session, nothing is
            // requested and the callback is never invoked.
            if (userId >= 0) {
                final Map<String, Object> params = new HashMap<String, Object>();
                params.put("userId", userId);
                new CurrentUserTask(null) {
                    @Override
                    protected void onSucceed(UserInfoBean result) {
                        UserInfoBean userInfoBean = result;
                        handleUserInfo(userInfoBean);
                    }

                    protected void handleUserInfo(UserInfoBean userInfoBean) {
                        // The base handling runs first, then the cache and flag are updated, and
                        // only then does the callback receive the new bean.
                        super.onSucceed(userInfoBean);
                        userInfo = userInfoBean;
                        if (!loaded) {
                            loaded = true;
                        }
                        callback.onResult(userInfoBean);
                    }

                }.execute(new HttpTask(params));
            }
        } else {
            // The cached path calls back at once on the caller's thread with the stored bean.
            callback.onResult(userInfo);
        }
    }

    public void invalidate() {
        // Clearing loaded makes the next fetch request new data even inside the throttle window;
        // the old bean stays until that request replaces it.
        loaded = false;
    }
}

/*
 * Keeps one manager per ad position and delivers that position's ad list to a caller's listener. A
 * new manager fills its list from locally stored valid ads when the position is cache-type. loadAd
 * then does three things in order: it records the listener, it answers cache-type positions at
 * once from the held list, and it may schedule a remote fetch on the main looper after the
 * position's delay. A successful fetch replaces the list and saves it. Non-cache positions get
 * their callback only when a fetch ends or is skipped, while cache-type positions see fresh data
 * on their next loadAd. init must run before the first getInstance, because the constructor calls
 * checkInit.
 */
package com.solnorix.ad.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solnorix.ad.listener.AdLoadListener;
import com.solnorix.ad.listener.AdTaskListener;
import com.solnorix.ad.mode.AdContent;
import com.solnorix.ad.mode.AdPosition;
import com.solnorix.ad.mode.Event;
import com.solnorix.ad.task.AdNoSessionTask;
import com.solnorix.ad.task.AdTask;
import com.solnorix.host.ConfigurationService;
import com.solnorix.utils.collections.CollectionUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * {广告管理器，根据广告位获取广告内容}.
 */
public class AdManager {

    /**
     * Registry of managers, emptied by reset. Its key is AdPosition, whose equality compares only
     * mPositionId, so two position objects with the same id share one manager.
     */
    private static final ConcurrentHashMap<AdPosition, AdManager> INSTANCE = new
                                                                                     ConcurrentHashMap<AdPosition, AdManager>();
    /**
     * Image options, built on first use and then reused for every preload this manager starts.
     */
    private              DisplayImageOptions                      mOptions;

    /**
     * Holds the listener through a soft reference, so a manager kept in the static registry does
     * not keep the listener strongly reachable; a collected listener simply gets no callbacks.
     */
    private SoftReference<AdLoadListener> mSoftListener;
    /**
     * The current ad list; handleSuccess replaces it as a whole, and it goes to listeners as is,
     * not as a copy.
     */
    private List<AdContent>               mAdResultList;
    private AdPosition                    mAdPosition;
    /**
     * The most recent task; while its status is ONGOING, no second fetch is started for this
     * position.
     */
    private AdTask                        mAdTask;

    /**
     * Client id passed to every task; it must be non-empty before any manager is constructed.
     */
    public static String  sClientId;
    public static boolean sIsDebugEnv;

    public static final void init(String clientId, boolean isDebugEnv) {
        sClientId = clientId;
        sIsDebugEnv = isDebugEnv;
    }

    public static void init(String clientId) {
        sClientId = clientId;
        // Every environment other than PRO counts as debug, and that flag is passed to each new
        // task.
        sIsDebugEnv = AdHelper.getEnv() != ConfigurationService.PluginWalletEnv.PRO;
    }

    /**
     * Drops every manager; the next getInstance for a position builds a fresh one, which reloads
     * the local cache.
     */
    public static void reset() {
        INSTANCE.clear();
    }

    /**
     * 判断缓存中是否有广告
     */
    public boolean hasCacheAd() {
        return !CollectionUtils.isEmpty(mAdResultList);
    }

    /**
     * The cache is loaded before the client id is checked; if checkInit throws, getInstance never
     * stores the manager, so the registry stays unchanged.
     */
    private AdManager(AdPosition adPosition) {
        mAdPosition = adPosition;
        mAdResultList = new ArrayList<AdContent>();
        handleCacheAdList();
        checkInit();
    }

    /**
     * 通过广告位获取对应的广告管理实例，无session时默认请求无session广告
     */
    public static AdManager getInstance(AdPosition adPosition) {
        // The position id is both the registry key and the local cache key, so a missing id is
        // rejected up front.
        if (adPosition == null || TextUtils.isEmpty(adPosition.mPositionId)) {
            throw new IllegalArgumentException("Advertisement position is null.");
        }

        AdManager manager;

        // An existing manager keeps its own AdPosition object: only the region, NO_SESSION and
        // content type of the new argument are applied, while the caller's delay, interval, cache
        // and preload settings are ignored.
        if (INSTANCE.containsKey(adPosition)) {
            manager = INSTANCE.get(adPosition);
            manager.cloneParams(adPosition);
        } else {
            manager = new AdManager(adPosition);
            INSTANCE.put(adPosition, manager);
        }

        return manager;
    }

    /**
     * 转化拷贝参数
     */
    public void cloneParams(AdPosition mAdPosition) {
        // The parameter shadows the field, so this.mAdPosition is the stored position. Because its
        // mLastUpdateTime is kept, the update timing carries over from call to call.
        if (this.mAdPosition != null && mAdPosition != null) {
            this.mAdPosition.mRegionId = mAdPosition.mRegionId;
            this.mAdPosition.NO_SESSION = mAdPosition.NO_SESSION;
            this.mAdPosition.mAdContentType = mAdPosition.mAdContentType;
        }
    }

    /**
     * 加载广告内容
     *
     * @param listener 接收回调
     */
    public void loadAd(AdLoadListener listener) {
        // Each call replaces the listener, so only the latest caller gets callbacks; passing null
        // clears it.
        handleListener(listener);

        // Cache-type positions are answered at once with whatever list is held, which may be
        // empty, before any network work starts.
        if (mAdPosition.isCacheAdType()) {
            handleAdCallback();
        }

        handleHttpTask();
    }

    /**
     * 获取广告结果数据列表
     */
    public List<AdContent> getAdList() {
        return mAdResultList;
    }

    /**
     * 合法性检查
     */
    public void checkInit() {
        if (TextUtils.isEmpty(sClientId)) {
            throw new IllegalArgumentException("please " +
                                                       "call AdManager.init" +
                                                       "(String clientId, boolean isDebugEnv)");
        }
    }

    /**
     * 处理缓存的广告
     */
    private void handleCacheAdList() {
        // Only cache-type positions read local storage; other positions start with an empty list
        // and wait for the remote result.
        if (mAdPosition.isCacheAdType()) {
            List<AdContent> cacheList = AdHelper.getValidAdListFromLocal(
                    mAdPosition.mPositionId, mAdPosition.mAdContentType);

            mAdResultList.clear();

            if (!CollectionUtils.isEmpty(cacheList)) {
                mAdResultList.addAll(cacheList);
            }
        }
    }

    /**
     * 缓存监听器
     */
    private void handleListener(AdLoadListener listener) {
        if (listener == null) {
            mSoftListener = null;
        } else {
            mSoftListener = new SoftReference<AdLoadListener>(listener);
        }
    }

    /**
     * 广告实时回调
     */
    private void handleAdCallback() {
        // Skips the callback in two cases: no listener was registered, or the listener has been
        // collected.
        if (mSoftListener != null) {
            AdLoadListener listener = mSoftListener.get();

            if (listener != null) {
                listener.onResponse(mAdResultList);
            }
        }
    }

    /**
     * 处理网络请求
     */
    private void handleHttpTask() {
        // When no remote update is needed, only non-cache positions are called back here.
        // Cache-type positions were already answered in loadAd, and calling them again would
        // deliver the list twice.
        if (!AdHelper.isNeedUpdateFromRemote(mAdPosition)) {
            if (!mAdPosition.isCacheAdType()) {
                handleAdCallback();
            }

            return;
        }

        // While a fetch runs, a new loadAd starts nothing. Callbacks read mSoftListener when they
        // fire, so the latest listener still receives the running fetch's result.
        if (mAdTask != null && mAdTask.getAdTaskStatus() == AdTask.AdTaskStatus.ONGOING) {
            return;
        }

        mAdTask = getAdTask();
        // The status is set when the fetch is scheduled, not when it runs, so calls made during
        // the delay are also turned away.
        mAdTask.setAdTaskStatus(AdTask.AdTaskStatus.ONGOING);
        // Runs on the main looper after mDelayTime milliseconds; with the default of 0, it runs on
        // a later turn of the loop.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                executeRemoteTask();
            }
        }, mAdPosition.mDelayTime);
    }

    /**
     * 发起网络请求
     */
    private void executeRemoteTask() {
        // No-session tasks send no events. Otherwise the pending events for this position are
        // captured here, so that on success only the events actually sent are reset.
        final List<Event> snapshoostEvents = (mAdTask instanceof AdNoSessionTask) ? null :
                AdHelper.getEventByPositionId(mAdPosition.mPositionId);
        // Captured in a local so that each callback updates the status of the task it was attached
        // to, whatever mAdTask holds later.
        final AdTask task = mAdTask;

        mAdTask.setListener(new AdTaskListener() {
            @Override
            public void onSuccess(List<AdContent> result) {
                task.setAdTaskStatus(AdTask.AdTaskStatus.SUCCESS);
                handleSuccess(result, snapshoostEvents);
            }

            @Override
            public void onError() {
                task.setAdTaskStatus(AdTask.AdTaskStatus.FAIL);
                handleError();
            }
        });
        mAdTask.start(mAdPosition, sClientId, snapshoostEvents);
    }

    /**
     * 获取AdTask实例
     */
    private AdTask getAdTask() {
        // A normal task is used when a session exists or the position requires one; a no-session
        // task is used only when there is no session and NO_SESSION allows it.
        if (UserInfoHelper.hasSession() || !mAdPosition.NO_SESSION) {
            return new AdTask(sIsDebugEnv);
        } else {
            return new AdNoSessionTask(sIsDebugEnv);
        }
    }

    /**
     * 请求成功回调
     */
    private void handleSuccess(List<AdContent> result, List<Event> snapshoostEvents) {
        // Order on success: clear the sent events, stamp the update time, filter by content type,
        // save to file, then swap in the new list before any callback reads it.
        AdHelper.resetLocalEvent(mAdPosition.mPositionId, snapshoostEvents);
        mAdPosition.mLastUpdateTime = System.currentTimeMillis();
        result = AdHelper.filterAds(result, mAdPosition.mAdContentType);
        AdHelper.saveAdListToFile(mAdPosition.mPositionId, result);
        mAdResultList = result;

        // Cache-type positions get no callback here and see the new list on their next loadAd.
        // Images are preloaded only when preloading is on, the list is non-empty and the content
        // type is IMAGE.
        if (mAdPosition.isCacheAdType()) {
            if (mAdPosition.mIsPreLoaderImage && !CollectionUtils.isEmpty(mAdResultList) && mAdPosition
                    .mAdContentType == AdPosition.IMAGE) {
                //需要加载图片的缓存，即预加载
                loadImage(mAdResultList);
            }
        } else {
            handleAdCallback();
        }
    }

    /**
     * 请求失败回调
     */
    private void handleError() {
        // Clears the timestamp that handleSuccess sets. Non-cache listeners receive the previously
        // held list, which a failure leaves unchanged.
        mAdPosition.mLastUpdateTime = 0;

        if (!mAdPosition.isCacheAdType()) {
            handleAdCallback();
        }
    }

    /**
     * 加载图片
     */
    private void loadImage(List<AdContent> result) {
        // Entries without a picUrl are skipped; with a null listener, each load only fills
        // ImageLoader's caches.
        if (result != null && !result.isEmpty()) {
            for (AdContent content : result) {
                if (!TextUtils.isEmpty(content.picUrl)) {
                    ImageLoader.getInstance().loadImage(content.picUrl,
                                                        createImageLoadOption(),
                                                        null);
                }
            }
        }
    }

    /**
     * 移除监听器
     */
    public void removeListener() {
        if (mSoftListener != null) {
            mSoftListener = null;
        }
    }

    /**
     * Both memory and disk caching are enabled, so preloaded images can be shown later without
     * another download.
     */
    private DisplayImageOptions createImageLoadOption() {
        if (mOptions == null) {
            mOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true)
                               .build();
        }

        return mOptions;
    }
}

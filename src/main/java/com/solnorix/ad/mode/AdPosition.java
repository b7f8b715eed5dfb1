/*
 * Describes an ad slot and how its ads are loaded: the content type, caching, image preloading,
 * delay, update timing, region and whether no-session requests are allowed. Identity rests on the
 * position id alone, so instances work as map keys even when their other settings differ.
 */
package com.solnorix.ad.mode;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * {广告管理器,传入的广告位实体}.
 */
public class AdPosition implements Serializable {

    /**
     * Values for mAdContentType.
     */
    public static final int IMAGE = 1;
    public static final int TEXT  = 2;

    /**
     * A marker kept only in source; it lists no values, so it does not restrict what is assigned.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdContentType {
    }

    public String  mPositionId;
    //更新间隔，5分钟
    public long mUpdateInterval = 5 * 60 * 1000;
    @AdContentType
    public int mAdContentType = IMAGE;
    /**
     * Defaults to caching; setCacheAdType is the only way to change it.
     */
    private boolean mIsCacheAd = true;
    public long mDelayTime = 0;
    public long mLastUpdateTime = 0;
    /**
     * When true, a no-session request is allowed if the user has no session.
     */
    public boolean NO_SESSION = false;
    //预加载图片
    public boolean mIsPreLoaderImage = false;
    //regionId默认为-1
    public long      mRegionId       = -1;

    /**
     * The region keeps its default of -1.
     */
    public AdPosition(String positionId) {
        mPositionId = positionId;
    }

    public  AdPosition(String positionId, long regionId) {
        mPositionId = positionId;
        mRegionId = regionId;
    }

    public AdPosition setRegionId(long regionId) {
        this.mRegionId = regionId;
        return this;
    }

    /**
     * Turning caching off also turns image preloading on; turning caching back on leaves
     * preloading as it was.
     */
    public AdPosition setCacheAdType(boolean isCacheAd) {
        this.mIsCacheAd = isCacheAd;

        if (!mIsCacheAd) {
            mIsPreLoaderImage = true;
        }

        return this;
    }

    public boolean isCacheAdType() {
        return mIsCacheAd;
    }

    @Override
    public boolean equals(Object o) {
        // Compares only mPositionId; region, type, caching and timing settings play no part in
        // equality.
        return this == o || (o instanceof AdPosition && (mPositionId.equals(((AdPosition) o)
                                                                            .mPositionId)));

    }

    @Override
    public int hashCode() {
        return this.mPositionId.hashCode();
    }
}

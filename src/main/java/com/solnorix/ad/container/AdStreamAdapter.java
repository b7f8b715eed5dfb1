/*
 * List adapter that mixes ads from one position's AdManager into ordinary rows. Each getView
 * obtains a holder that wraps the subclass layout (and an ad slot when isBindAdView is true),
 * fills the ad slot for rows chosen by the proxy's start position and spacing, then lets the
 * subclass bind its own data and listeners. Ads are requested when the page becomes visible, and a
 * response refreshes the list only while the page is visible. The proxy is shared by every holder
 * and by the row-to-ad mapping, so its settings affect all later getView calls.
 */
package com.solnorix.ad.container;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solnorix.ad.container.base.ActivityLifeManager;
import com.solnorix.ad.container.base.AdStreamView;
import com.solnorix.ad.container.base.ViewHolder;
import com.solnorix.ad.listener.AdLoadListener;
import com.solnorix.ad.listener.VisibleEventCallback;
import com.solnorix.ad.manager.AdManager;
import com.solnorix.ad.mode.AdContent;
import com.solnorix.ad.mode.AdPosition;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.List;

public abstract class AdStreamAdapter extends BaseAdapter implements AdLoadListener, VisibleEventCallback {
    /**
     * 绑定的activity
     */
    protected Activity mActivity;
    /**
     * 默认的广告展示布局
     */
    private AdViewLayoutProxy mDefaultProxy = new AdViewLayoutProxy();
    /**
     * 当前页面是否可见
     */
    private boolean mIsActivityVisible = false;

    /**
     * @param activity 上下文
     */
    public AdStreamAdapter(Activity activity) {
        mActivity = activity;
        checkAdInit();
    }

    protected void checkAdInit() {
        if (getAdPosition() != null && !isBindAdView()) {
        }
    }

    @Override
    public void onVisible() {
        // Ads load only when the layout has an ad slot and a position exists.
        mIsActivityVisible = true;
        AdPosition adPosition = getAdPosition();
        if (isBindAdView() && adPosition != null) {
            AdManager.getInstance(adPosition).loadAd(this);
        }
    }

    @Override
    public void onInVisible() {
        mIsActivityVisible = false;
    }


    @Override
    public void onResponse(List<AdContent> adContents) {
        // 广告加载完毕后刷新数据
        if (isBindAdView() && mIsActivityVisible && getAdPosition() != null) {
            // Redrawing makes getView read the new ad list from the AdManager; while hidden the
            // data is not refreshed here.
            notifyDataSetChanged();
        }
    }


    /**
     * 是否开启生命周期监听
     *
     * @param enable true 开启 false 关闭
     * @return 当前adapter
     */
    public AdStreamAdapter setLifeCycleEnable(boolean enable) {
        if (isBindAdView() && getAdPosition() != null) {
            if (enable) {
                // Registers this adapter, which is a VisibleEventCallback, for the activity with
                // the lifecycle manager; both directions do nothing without an ad slot and a
                // position.
                ActivityLifeManager.getInstance().registerActivityLifeListener(mActivity, this);
            } else {
                ActivityLifeManager.getInstance().unRegister(this);
            }
        }
        return this;
    }


    /**
     * 返回一个布局的资源id
     *
     * @return 布局资源
     */
    public abstract int getItemLayoutId();

    /**
     * layout 是否绑定广告的展示的view,如果子类实现的布局中添加了AdStreamView 广告插入控件,那么返回true
     * 否则返回false
     *
     * @return 是否绑定广告view
     */
    protected abstract boolean isBindAdView();

    /**
     * 绑定item数据
     *
     * @param holder   缓存vh
     * @param position 位置
     * @param parent   列表
     */
    protected abstract void bindData(ViewHolder holder, int position, ViewGroup parent);

    /**
     * 绑定一些必要的点击事件等
     *
     * @param mHolder 缓存vh
     */
    protected abstract void bindListener(final ViewHolder mHolder);


    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The holder is built with the ad-slot flag and proxy, and the wrapped view it returns
        // below is what the list displays.
        ViewHolder holder = ViewHolder.getHolder(mActivity, getItemLayoutId(), convertView, parent, isBindAdView(), mDefaultProxy);
        holder.mPosition = position;

        AdPosition adPosition = getAdPosition();
        if (isBindAdView() && adPosition != null) {
            // The visibility flag is passed along so the ad view knows whether the page is
            // currently shown.
            initAdData(holder, position, parent, mIsActivityVisible);
        }

        // 绑定数据
        bindData(holder, position, parent);
        bindListener(holder);

        return holder.mWrapConvert;
    }

    /**
     * 加载广告数据
     *
     * @param holder    vh
     * @param position  位置
     * @param parent    列表
     * @param isVisible 是否处于可见状态
     */
    private void initAdData(ViewHolder holder, int position, ViewGroup parent, boolean isVisible) {
        //广告数据
        List<AdContent> adList = AdManager.getInstance(getAdPosition()).getAdList();
        AdStreamView mAdView = holder.mAdView;
        int adShowIndex = getAdShowIndex(position);
        // A row gets an ad only if its computed index exists in the current ad list; every other
        // row hides the slot, which matters for recycled views that showed an ad before.
        if (!CollectionUtils.isEmpty(adList) && adShowIndex >= 0 && adShowIndex < adList.size()) {
            mAdView.setData(adList.get(adShowIndex), isVisible);
            if (mAdView.getVisibility() != View.VISIBLE) {
                holder.mAdView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mAdView.getVisibility() != View.GONE) {
                mAdView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取当前展示item的广告数据下标
     *
     * @param position 当前下标
     * @return 广告数据下标
     */
    private int getAdShowIndex(int position) {
        int adShowIndex = -1;
        // Returns -1 for the last row, for an empty adapter, and when the spacing is not positive
        // or the start is negative, so those settings turn ads off.
        if (position < getCount() && getCount() != 0 && getCount() != position + 1 && mDefaultProxy.mAdDistance > 0 && mDefaultProxy.mStartShowPosition >= 0) {
            // With the defaults (start 6, spacing 7) rows 6, 13 and 20 map to ads 0, 1 and 2; in a
            // 14-row list row 13 is the last and gets none.
            if ((position - mDefaultProxy.mStartShowPosition) % mDefaultProxy.mAdDistance == 0) {
                int index = (position - mDefaultProxy.mStartShowPosition) / mDefaultProxy.mAdDistance;
                // Rejects rows before the start whose distance still divides evenly, for example
                // start 10 and row 3 give (3 - 10) / 7 = -1.
                if (index >= 0) {
                    adShowIndex = index;
                }
            }
        }
        return adShowIndex;
    }


    /**
     * 广告流接入默认包装布局的属性
     */
    public static class AdViewLayoutProxy {
        /**
         * 分隔线高度
         */
        public int mDriverHeight = 25;
        /**
         * 分隔线颜色
         */
        public int mDriverColor = 0xdfdfdf;
        /**
         * 广告间隔条数
         */
        private int mAdDistance = 7;
        /**
         * 默认从下标6开始显示
         */
        private int mStartShowPosition = 6;
        /**
         * Public flag carried by the proxy; nothing here reads it.
         */
        public boolean mIsItemTopShow = true;
        /**
         * 左边距
         */
        public int leftMargin;
        /**
         * 上边距
         */
        public int topMargin;
        /**
         * 右边距
         */
        public int rightMargin;
        /**
         * 下边距
         */
        public int bottomMargin;

        /**
         * 每隔多少条展示一条广告
         */
        public AdViewLayoutProxy setAdDistance(int mAdDistance) {
            this.mAdDistance = mAdDistance;
            return this;
        }

        public AdViewLayoutProxy setDriverHeight(int mDriverHeight) {
            this.mDriverHeight = mDriverHeight;
            return this;
        }

        /**
         * 获取首条广告位置
         */
        public int getFirstAdPosition() {
            return mStartShowPosition;
        }

        /**
         * 设置首条广告位置
         */
        public void setFirstAdPosition(int firstAdPosition) {
            this.mStartShowPosition = firstAdPosition;
        }

        /**
         * Sets the divider color; this setter and the others return the proxy so calls can be
         * chained.
         */
        public AdViewLayoutProxy setMarginBackgroundColor(int color) {
            this.mDriverColor = color;
            return this;
        }

        public AdViewLayoutProxy setAdMargin(int left, int top, int right, int bottom) {
            this.leftMargin = left;
            this.topMargin = top;
            this.rightMargin = right;
            this.bottomMargin = bottom;
            return this;
        }
    }

    /**
     * Changes made through this instance apply to the next getView calls; call
     * notifyDataSetChanged to re-lay existing rows.
     */
    public AdViewLayoutProxy getAdViewLayoutProxy() {
        return mDefaultProxy;
    }
}

/*
 * Shows a list of ads as a looping, auto-advancing ViewPager carousel with one indicator dot per
 * ad. Ad lists arrive through onResponse and pass through the wrapAdContent hook; when they differ
 * from the current list, the pages are rebuilt. The pager holds count+2 pages, with a copy of the
 * last ad at page 0 and of the first ad at page count+1, and toRealPosition maps a pager page back
 * to an ad index. A Handler-posted task advances one page per ad display length; touch-down,
 * clicks, invisibility and detaching pause it, while touch-up, new data and reattaching restart
 * it.
 */
package com.solnorix.ad.container;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.solnorix.ad.R;
import com.solnorix.ad.container.base.AdBaseView;
import com.solnorix.ad.container.base.AdImgView;
import com.solnorix.ad.container.base.AdViewPager;
import com.solnorix.ad.container.base.BannerPagerAdapter;
import com.solnorix.ad.container.base.BannerScroller;
import com.solnorix.ad.listener.AdBannerClickListener;
import com.solnorix.ad.manager.AdHelper;
import com.solnorix.ad.mode.AdContent;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.collections.CollectionUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class AdBannerView extends AdBaseView implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private BannerPagerAdapter mAdBannerAdapter;
    private LinearLayout mDotLayout;
    private AdViewPager mViewPager;
    private List<AdContent> mAdList;
    private BannerScroller mScroller;
    /**
     * Pager page index in 0..count+1, not the ad index; convert with toRealPosition.
     */
    private int mCurrentPage;
    private AdBannerClickListener mAdBannerClickListener;
    private boolean mIsNeedShowDot = true;
    private boolean mIsNeedAutoSwitch = true;
    /**
     * Set on detach so that the next attach restarts auto-switching once.
     */
    private boolean mSaveInstanceState;
    private int mLeftMargin;
    private int mTopMargin;
    private int mRightMargin;
    private int mBottomMargin;
    private Handler mHandler;
    private Runnable mSwitchTask;

    public AdBannerView(Activity context) {
        super(context);
        mCurrentPage = 0;
        mHandler = new Handler();
        mSwitchTask = new Runnable() {
            @Override
            public void run() {
                if (mAdList != null && mAdList.size() > 1) {
                    //使viewpager中的AdImgView左右滚动
                    mCurrentPage = mCurrentPage % (mAdList.size() + 1) + 1;
                    // Reaching page 1 by the wrap is a jump back from a padding page, so it is
                    // done without animation and the task is posted again at once, so the next run
                    // animates on to page 2 instead of waiting a full interval on the same ad.
                    if (mCurrentPage == 1) {
                        mViewPager.setCurrentItem(mCurrentPage, false);
                        mHandler.post(this);
                    } else {
                        mViewPager.setCurrentItem(mCurrentPage);
                        int report = toRealPosition(mCurrentPage);
                        // Each ad sets its own display time in seconds; 0 or less falls back to 3,
                        // e.g. length 5 posts the next step after 5000 ms.
                        int length = mAdList.get(report).length;
                        if (length <= 0) {
                            length = 3;
                        }
                        mHandler.postDelayed(this, length * 1000);
                    }
                } else {
                    // With zero or one ad there is nothing to rotate, so the task stops
                    // rescheduling itself.
                    stopSwitch();
                }
            }
        };
        initLayout();
        initViewPagerScroll();
        mViewPager.addOnPageChangeListener(this);
    }

    private void initLayout() {
        View layout = LayoutInflater.from(mActivity).inflate(R.layout.ad_banner_layout, this, false);
        mViewPager = (AdViewPager) layout.findViewById(R.id.adViewPager);
        mDotLayout = (LinearLayout) layout.findViewById(R.id.adDotLayout);
        addView(layout);

        //默认隐藏
        setVisibility(View.GONE);
        setBackgroundColor(Color.TRANSPARENT);
    }

    private void initViewPagerScroll() {
        try {
            // Swaps the pager's private scroller by reflection for a BannerScroller with its own
            // duration; if the field can't be found or set, the exception is printed and the
            // default scroller stays.
            Field mScrollerField = ViewPager.class.getDeclaredField("mScroller");
            mScrollerField.setAccessible(true);
            mScroller = new BannerScroller(mViewPager.getContext());
            mScroller.setDuration(BannerScroller.sDuration);
            mScrollerField.set(mViewPager, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否需要显示导航小点,默认显示
     */
    public void setNeedShowDot(boolean isNeedShowDot) {
        mIsNeedShowDot = isNeedShowDot;
    }

    /**
     * 是否需要自动切换
     * 默认true，自动切换
     */
    public void setNeedAutoSwitch(boolean isNeedAutoSwitch) {
        mIsNeedAutoSwitch = isNeedAutoSwitch;
    }

    @Override
    public void onResponse(List<AdContent> newAdList) {
        List<AdContent> ret = wrapAdContent(newAdList);
        handleAdView(ret);
    }

    private void handleAdView(List<AdContent> newAdList) {
        if (CollectionUtils.isEmpty(newAdList)) {
            LogUtil.logInfo("AdBanner", "handleAdView   拉取数据为空");
            clearAdView();
            mAdList = null;
        } else {
            // Only a changed list rebuilds pages and resets to page 1 (the first real ad) and dot
            // 0; an equal list keeps the current position and just reports a view of the ad on
            // screen.
            if (!AdHelper.isEquals(mAdList, newAdList)) {
                LogUtil.logInfo("AdBanner", "handleAdView   远端拉到新数据" + newAdList);
                mAdList = newAdList;
                mCurrentPage = 1;
                startLoadView();
                mViewPager.setFocusable(true);
                mViewPager.setCurrentItem(mCurrentPage);
                setSelectGuidePoint(0);
            } else {
                LogUtil.logInfo("AdBanner", "handleAdView   远端没有新数据" + newAdList);
                handleViewReport(toRealPosition(mCurrentPage));
            }
            checkCanSwitch();
            startSwitch();
        }
    }

    /**
     * 清除广告
     */
    private void clearAdView() {
        mViewPager.setAdapter(null);
        mAdBannerAdapter = null;
        mDotLayout.removeAllViews();
        setVisibility(GONE);
    }

    protected void startLoadView() {
        setVisibility(VISIBLE);
        setPadding(mLeftMargin, mTopMargin, mRightMargin, mBottomMargin);
        createIndicator(mDotLayout);
        ArrayList adsView = createAdView();
        // With count+2 pages, a limit of count on each side keeps every page attached to the pager
        // while paging.
        mViewPager.setOffscreenPageLimit(mAdList.size());
        mAdBannerAdapter = new BannerPagerAdapter(adsView);
        mViewPager.setAdapter(mAdBannerAdapter);
    }

    /**
     * Enables manual swiping only for two or more ads and returns whether switching is possible;
     * startSwitch relies on this result.
     */
    public boolean checkCanSwitch() {
        boolean isCanSwitch = false;
        //根据远端拉取数据控制是否可滑动
        if (!CollectionUtils.isEmpty(mAdList) && mAdList.size() > 1) {
            mViewPager.setScrollable(true);
            isCanSwitch = true;
        } else {
            mViewPager.setScrollable(false);
        }
        return isCanSwitch;
    }

    private ArrayList<View> createAdView() {
        int count = mAdList.size();
        ArrayList<View> userRealAdsView = new ArrayList<>();
        //实现循环轮播，首项和末项插入另外一个末项和首项
        //i=0表示第一个插末尾项，i=count+1位拖尾插首项
        for (int i = 0; i <= count + 1; i++) {
            AdContent item;
            // With ads A,B,C the pages are C,A,B,C,A: page 0 takes the last ad, page count+1 the
            // first, page i the ad at i-1.
            if (i == 0) {
                item = mAdList.get(count - 1);
            } else if (i == count + 1) {
                item = mAdList.get(0);
            } else {
                item = mAdList.get(i - 1);
            }
            AdImgView adImgView = getAdImageView(item);
            // The tag carries the ad into onClick, which reads it back from the clicked view.
            adImgView.setTag(R.id.adv_content_tag, item);
            userRealAdsView.add(adImgView);
        }
        return userRealAdsView;
    }

    protected void createIndicator(LinearLayout indicatorLayout) {
        indicatorLayout.removeAllViews();
        int pointViewNum = 0;
        if (!CollectionUtils.isEmpty(mAdList)) {
            pointViewNum = mAdList.size();
        }
        // A single ad gets no dots, matching the case where swiping is disabled.
        if (mIsNeedShowDot && pointViewNum > 1) {
            for (int i = 0; i < pointViewNum; i++) {
                View PointView = getGuidePointView();
                indicatorLayout.addView(PointView);
            }
        }
    }

    /**
     * Hook for subclasses; the default passes the list through unchanged, so an empty or null
     * result clears the banner.
     */
    protected List<AdContent> wrapAdContent(List<AdContent> adList) {
        return adList;
    }

    public void setAdBannerClickListener(AdBannerClickListener listener) {
        mAdBannerClickListener = listener;
    }

    /**
     * 设置轮播页的margin，初始值为0
     */
    public AdBannerView setAdMargin(int left, int top, int right, int bottom) {
        // Applied as padding in startLoadView, so values take effect on the next list change, not
        // on the pages already built.
        mLeftMargin = left;
        mTopMargin = top;
        mRightMargin = right;
        mBottomMargin = bottom;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (!(v instanceof AdImgView)) {
            return;
        }
        Object data = v.getTag(R.id.adv_content_tag);
        if (data instanceof AdContent) {
            // Clicking stops auto-switching before the default handler and listener are told; the
            // listener receives the real ad index, not the pager page.
            stopSwitch();
            AdContent adItem = (AdContent) data;
            mDefaultAdEventHandler.clickEvent(adItem, mActivity);
            if (mAdBannerClickListener != null) {
                mAdBannerClickListener.onClick(toRealPosition(mCurrentPage));
            }
        }
    }

    public int toRealPosition(int position) {
        // Page p maps to ad (p-1) mod count, with Java's negative remainder corrected: with 3 ads
        // page 0 gives -1 → 2 (the last ad) and page 4 gives 0.
        int realPosition = (position - 1) % mAdList.size();
        if (realPosition < 0) {
            realPosition += mAdList.size();
        }
        return realPosition;
    }

    private View getGuidePointView() {
        // A square dot sized spacing_tiny with right and bottom margins; its selector background
        // lets setSelectGuidePoint highlight it through setSelected.
        View guidePointView = new View(mActivity);
        Resources _res = mActivity.getResources();
        int guidePointSize = _res.getDimensionPixelSize(R.dimen.spacing_tiny);
        int rightMaring = _res.getDimensionPixelSize(R.dimen.spacing_tiny);
        int bottomMaring = _res.getDimensionPixelSize(R.dimen.spacing_8);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(guidePointSize, guidePointSize);
        layoutParams.rightMargin = rightMaring;
        layoutParams.bottomMargin = bottomMaring;
        guidePointView.setBackgroundResource(R.drawable.adv_dot_selector);
        guidePointView.setLayoutParams(layoutParams);
        return guidePointView;
    }

    protected AdImgView getAdImageView(AdContent adContent) {
        float scale = 1.0f * adContent.width / adContent.height;
        AdImgView adImageView = new AdImgView(mActivity, scale);
        adImageView.downImgByImgLoader(adContent.picUrl);
        adImageView.setOnClickListener(this);
        return adImageView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        // Padding pages 0 and count+1 are skipped here; dot updates and view reports happen only
        // for real pages 1..count.
        if (mCurrentPage > 0 && mCurrentPage < mAdList.size() + 1) {
            int realPosition = toRealPosition(mCurrentPage);
            setSelectGuidePoint(realPosition);
            handleViewReport(realPosition);
            LogUtil.logInfo("AdBanner", "onPageSelected   选中" + realPosition);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        int count = mAdList.size();
        switch (state) {
            //停在首尾的占位页时，无动画跳回对应的真实页
            case ViewPager.SCROLL_STATE_IDLE:
                if (mCurrentPage == 0) {
                    mViewPager.setCurrentItem(count, false);
                } else if (mCurrentPage == count + 1) {
                    mViewPager.setCurrentItem(1, false);
                }
                break;
            case ViewPager.SCROLL_STATE_DRAGGING://手指操作派发事件 ↑↓
                // A drag starting on a padding page is moved to the matching real page first, so
                // the user can keep swiping in either direction.
                if (mCurrentPage == count + 1) {
                    mViewPager.setCurrentItem(1, false);
                } else if (mCurrentPage == 0) {
                    mViewPager.setCurrentItem(count, false);
                }
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
            default:
                break;
        }
    }

    public void setSelectGuidePoint(int selectPosition) {
        int childCount = mDotLayout.getChildCount();
        // Needs at least two dots, as createIndicator adds none for a single ad; selectPosition is
        // an ad index.
        if (childCount > 1 && mIsNeedShowDot) {
            for (int i = 0; i < childCount; i++) {
                if (i == selectPosition) {
                    mDotLayout.getChildAt(i).setSelected(true);
                } else {
                    mDotLayout.getChildAt(i).setSelected(false);
                }
            }
        }
    }

    @Override
    public void onInVisible() {
        super.onInVisible();
        stopSwitch();
    }

    /**
     * 停止轮播
     */
    public void stopSwitch() {
        mHandler.removeCallbacks(mSwitchTask);
    }

    /**
     * 开始轮播
     */
    public void startSwitch() {
        // Clears any pending step first so repeated calls never stack tasks, then waits the
        // current ad's length (default 3 s) before the first step.
        if (checkCanSwitch() && mIsNeedAutoSwitch && mAdList != null && mAdList.size() > 1) {
            mHandler.removeCallbacks(mSwitchTask);
            int position = toRealPosition(mCurrentPage);
            int length = mAdList.get(position).length;
            if (length <= 0) {
                length = 3;
            }
            mHandler.postDelayed(mSwitchTask, length * 1000);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resume only after a detach, not on the first attach.
        if (mSaveInstanceState){
            mSaveInstanceState = false;
            startSwitch();
        }
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopSwitch();
        mSaveInstanceState = true;
    }

    private void handleViewReport(int index) {
        // A view event is reported only while the activity and this view are visible and the list
        // is non-empty; index must be a real ad index.
        if (!mIsActivityVisible) {
            return;
        }
        if (!this.isViewVisible()) {
            return;
        }
        if (CollectionUtils.isEmpty(mAdList)) {
            return;
        }
        AdContent adContent = mAdList.get(index);
        mDefaultAdEventHandler.viewEvent(adContent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch-down pauses rotation; touch-up, cancel or outside restarts it from the current
        // ad's length; the event is always passed on to super.
        if (mIsNeedAutoSwitch) {
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    startSwitch();
                    break;
                case MotionEvent.ACTION_DOWN:
                    stopSwitch();
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}

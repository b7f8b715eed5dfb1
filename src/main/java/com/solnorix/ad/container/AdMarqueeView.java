/*
 * Shows ad texts as a single-line scrolling marquee that stays hidden until ads arrive for the
 * position the subclass supplies. When the host reports the page visible, onVisible asks the
 * AdManager for that position to load ads with this view as listener; onResponse stores the list
 * (after the covertAdList hook) and startPlay shows one entry, reports a view event and advances
 * the shared index so the next response shows the next ad. Clicks go to the default handler for
 * the ad whose index was stored in the tag. When closing is enabled, an ACTION_UP over the
 * right-hand close icon hides the view and marks it closed, so later responses keep it hidden.
 */
package com.solnorix.ad.container;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnorix.ad.R;
import com.solnorix.ad.listener.AdLoadListener;
import com.solnorix.ad.listener.AdMarqueeCloseListener;
import com.solnorix.ad.listener.VisibleEventCallback;
import com.solnorix.ad.manager.AdManager;
import com.solnorix.ad.manager.DefaultAdEventHandler;
import com.solnorix.ad.mode.AdContent;
import com.solnorix.ad.mode.AdPosition;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.app.DisplayUtils;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.List;

/**
 * Description ：跑马灯
 */
public abstract class AdMarqueeView extends TextView implements View.OnClickListener, AdLoadListener, VisibleEventCallback {

    /**
     * Applied in density-independent pixels by initView.
     */
    private static final int TEXT_SIZE = 13;
    /**
     * 展示的广告信息
     */
    private List<AdContent> mAdList;
    /**
     * 下标
     */
    private int mCrmAdvertisementIndex = 0;
    /**
     * 跑马灯滚动次数
     */
    private int mRepeatCount = Integer.MAX_VALUE;
    /**
     * Activity 是否被渲染出来了
     */
    private boolean mActVisible = false;
    /**
     * 广告是否被展示出来了
     */
    private boolean mAdShow = false;
    /**
     * 支持关闭
     */
    private boolean mCloseable = false;
    /**
     * 关闭广告图标资源
     */
    private Drawable mCloseDrawable;
    /**
     * 默认事件处理
     */
    protected DefaultAdEventHandler mDefaultAdEventHandler;
    /**
     * 绑定的activity
     */
    protected Activity mContext;
    /**
     * 上下间距
     */
    private int mPadding = 10;
    /**
     * 是否被关闭了
     */
    private boolean mIsClosed = false;
    /**
     * 关闭按钮监听器
     */
    private AdMarqueeCloseListener mAdMarqueeCloseListener;

    public AdMarqueeView(Activity context) {
        super(context);
        mDefaultAdEventHandler = new DefaultAdEventHandler();
        initView(context);
    }

    /**
     * The view starts GONE and only becomes visible in startPlay; single line plus MARQUEE
     * ellipsize is what makes the text scroll instead of wrap.
     */
    private void initView(Activity context) {
        mContext = context;
        setVisibility(GONE);
        setSingleLine();
        setMarqueeRepeatLimit(mRepeatCount);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE);
        // Only a 2dp left padding is set here; handleCloseBtn later replaces the right padding
        // when a close icon is shown.
        setPadding(DisplayUtils.dip2px(context, 2), 0, 0, 0);
        setTextColor(context.getResources().getColor(R.color.mc4));
        setOnClickListener(this);
    }

    /**
     * 设置可关闭
     */
    public void setCloseable(AdMarqueeCloseListener adMarqueeCloseListener) {
        // mCloseable is read only in handleCloseBtn and onTouchEvent, so the icon appears on the
        // next startPlay, not immediately.
        mAdMarqueeCloseListener = adMarqueeCloseListener;
        mCloseable = true;
    }

    /**
     * Throws instead of returning false when the subclass gives no position.
     */
    public boolean isHasAd() {
        AdPosition position = getAdPosition();
        if (position == null) {
            throw new IllegalArgumentException("getAdPosition() not return null!");
        }
        return AdManager.getInstance(position).hasCacheAd();
    }

    /**
     * Only increments; wrapping back to 0 happens in startPlay once the index reaches the list
     * size.
     */
    public void next() {
        mCrmAdvertisementIndex += 1;
    }

    /**
     * 子类实现获取页面对应的区域
     *
     * @return 对应页面的广告区域
     */
    public abstract AdPosition getAdPosition();

    public void setRepeatCount(int repeatCount) {
        // Any negative value means endless scrolling, for example -1 becomes Integer.MAX_VALUE,
        // which is also the initial value.
        if (repeatCount < 0) {
            mRepeatCount = Integer.MAX_VALUE;//默认滚动无限次
        } else {
            mRepeatCount = repeatCount;
        }
        setMarqueeRepeatLimit(mRepeatCount);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the listener from the position's AdManager so it no longer holds on to a
        // detached view; a null position throws.
        AdPosition position = getAdPosition();
        if (position != null) {
            AdManager.getInstance(position).removeListener();
        } else {
            throw new IllegalArgumentException("getAdPosition() not return null!");
        }
    }

    @Override
    public void onVisible() {
        // Must be set before the load, because handlerViewRepoer only reports a view event while
        // the page is flagged visible.
        mActVisible = true;
        AdPosition adPosition = getAdPosition();
        if (adPosition != null) {
            AdManager.getInstance(adPosition).loadAd(this);
        } else {
            throw new IllegalArgumentException("getAdPosition() not return null!");
        }
    }

    @Override
    public void onInVisible() {
        mActVisible = false;
    }

    /**
     * Becomes visible even with an empty list; in that case the index resets and mAdShow stays
     * false, so no view event is reported.
     */
    private void startPlay() {
        setVisibility(VISIBLE);
        if (!CollectionUtils.isEmpty(mAdList)) {
            // Wraps around when the list shrank or every entry was shown, for example index 3 with
            // a 3-item list shows item 0.
            if (mAdList.size() <= mCrmAdvertisementIndex) {
                mCrmAdvertisementIndex = 0;
            }
            mAdShow = true;
            // String.valueOf turns a null content into the text "null" rather than failing.
            String data = String.valueOf(mAdList.get(mCrmAdvertisementIndex).content);
            //根据广告内容设置最小高度
            setTextMinHeight(data);
            String adText = getAdContentStr(data);
            //处理右侧是否展示关闭按钮
            handleCloseBtn();
            setText(adText);
            // The view event and tag must use the current index, so they run before next() moves
            // it to the following ad.
            handlerViewRepoer();
            setTag(mCrmAdvertisementIndex);
            next();
        } else {
            mCrmAdvertisementIndex = 0;
            mAdShow = false;
        }

    }

    /**
     * Minimum height is the text's pixel height plus mPadding dp above and below; with 30px text,
     * mPadding 10 and a density of 2 it is 30 + 20 * 2 = 70px.
     */
    private void setTextMinHeight(String data) {
        if (!TextUtils.isEmpty(data)) {
            Rect bounds = new Rect();
            TextPaint paint = getPaint();
            paint.getTextBounds(data, 0, data.length(), bounds);
            int minHeight = bounds.height() + DisplayUtils.dip2px(AppContext.getContext(), mPadding) * 2;
            setMinHeight(minHeight);
        }
    }

    /**
     * 设置上下间距
     */
    public void setPaddingTopAndBottom(int padding) {
        // Read only by setTextMinHeight, so it applies from the next displayed ad.
        mPadding = padding;
    }

    /**
     * Returns the text, a gap of spaces, then the text again, so the marquee shows a repeat; a
     * 10-character text gets 35 × 2 = 70 spaces (90 characters in all), a 20-character text gets
     * 20 spaces (60), and 40 or more characters get no gap at all.
     */
    public String getAdContentStr(String data) {
        StringBuilder sb = new StringBuilder(data);
        if (sb.length() < 15) {
            for (int i = 0; i < 35; i++) {
                sb.append("  ");
            }
        } else if (sb.length() < 40) {
            for (int i = 0; i < 10; i++) {
                sb.append("  ");
            }
        }
        sb.append(data);
        return sb.toString();
    }

    /**
     * 处理关闭按钮的展示
     */
    public void handleCloseBtn() {
        //处理右侧是否展示关闭按钮
        if (mCloseable) {
            // Puts the close icon at the right edge and uses one spacing value both as right
            // padding and as the gap between text and icon.
            mCloseDrawable = getResource().getDrawable(R.drawable.btn_close_marquee);
            setCompoundDrawablesWithIntrinsicBounds(null, null, mCloseDrawable, null);
            // Kept in a field because isTouchCloseBtn widens the icon's hit area by twice this
            // value.
            mDrawablePadging = (int) getResource().getDimension(R.dimen.spacing_10);
            setPadding(getPaddingLeft(), getPaddingTop(), mDrawablePadging, getPaddingBottom());
            setCompoundDrawablePadding(mDrawablePadging);
        }
    }

    int mDrawablePadging = 0;

    Resources mResources;

    /**
     * Resources are fetched once and reused on later calls.
     */
    private Resources getResource() {
        if (mResources == null) {
            mResources = getContext().getResources();
        }
        return mResources;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the index startPlay stored for the displayed ad; an index no longer below
        // the list size is ignored.
        int position = (Integer) v.getTag();
        if (!CollectionUtils.isEmpty(mAdList)) {
            if (position < mAdList.size()) {
                AdContent adContent = mAdList.get(position);
                mDefaultAdEventHandler.clickEvent(adContent, mContext);
            }
        }
    }

    @Override
    public void onResponse(List<AdContent> response) {
        // Once closed, every response is treated as empty, so the view stays GONE.
        List<AdContent> list = mIsClosed ? null : response;
        List<AdContent> mapperList = covertAdList(list);
        if (CollectionUtils.isEmpty(mapperList)) {
            setVisibility(GONE);
        } else {
            mAdList = mapperList;
            startPlay();
        }
    }

    /**
     * 数据过滤
     */
    public List<AdContent> covertAdList(List<AdContent> adContents) {
        // Hook for subclasses to filter or map the list; by default the list is returned
        // unchanged, and an empty result hides the view.
        return adContents;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flag = true;
        // A close tap consumes the touch (returns true) so the normal click handler never sees it;
        // all other events go to TextView.
        if (mCloseable && MotionEvent.ACTION_UP == event.getAction() && isTouchCloseBtn(event)) {
            setVisibility(GONE);
            mIsClosed = true;
            if (mAdMarqueeCloseListener != null) {
                mAdMarqueeCloseListener.onClose(this);
            }
            mAdShow = false;
            // Clears the visible flag so no further view events are reported for this page until
            // onVisible runs again.
            onInVisible();
        } else {
            flag = super.onTouchEvent(event);
        }
        return flag;
    }

    /**
     * 判断是否点击到关闭按钮,确保关闭按钮的触摸区域模拟出矩形区域
     */
    private boolean isTouchCloseBtn(MotionEvent event) {
        if (mCloseDrawable != null) {
            int width = mCloseDrawable.getIntrinsicWidth();
            int cW = getWidth();
            int cH = getHeight();
            int eventX = (int) event.getX();
            // return 出的Y轴的坐标是相对于当前的View的
            int eventY = (int) event.getY();
            // The hit area runs from the icon's width plus two paddings left of the right edge up
            // to that edge; with a 48px icon, 20px padding and a 500px wide view, x must lie
            // between 412 and 500.
            return eventX > cW - width - (mDrawablePadging * 2) && eventX < cW && eventY > 0 && eventY < cH;
        }
        return false;
    }

    /**
     * Focus changes are ignored because a marquee TextView only scrolls while focused or selected;
     * together with isFocused returning true it keeps scrolling.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // 忽略焦点变化，保持跑马灯滚动
    }

    @Override
    public boolean isFocused() {
        return true;
    }

    private void handlerViewRepoer() {
        try {
            // A view event is sent only when the page is visible, an ad is shown and the parent
            // exists and is not GONE.
            if (mActVisible && mAdShow) {
                ViewGroup viewGroup = (ViewGroup) getParent();
                if (viewGroup != null && viewGroup.getVisibility() != GONE) {
                    if (!CollectionUtils.isEmpty(mAdList)) {
                        mDefaultAdEventHandler.viewEvent(mAdList.get(mCrmAdvertisementIndex));
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed so reporting cannot stop startPlay from
            // advancing.
            e.printStackTrace();
        }
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(addAlphaIfMissed(color));
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(addAlphaIfMissed(color));
    }

    /**
     * Colors with a zero top byte get full opacity, for example 0xdfdfdf becomes 0xffdfdfdf;
     * colors with any alpha set pass through unchanged.
     */
    private int addAlphaIfMissed(int color) {
        if (color >> 24 == 0) {
            color |= 0xff << 24;
        }
        return color;
    }
}

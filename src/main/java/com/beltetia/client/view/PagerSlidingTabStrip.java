/*
 * Builds a row of equal-width text tabs from a ViewPager's adapter and keeps them in step with the
 * pager. setViewPager registers a page listener and then calls notifyDataSetChanged, which creates
 * one tab per page. While the pager scrolls, the listener stores the page index and fraction in
 * mCurrentPosition and mCurrentOffset, centres the strip on that point and asks for a redraw, and
 * onDraw reads the same two fields to place the underline. Tapping a tab sets the pager's current
 * item, which drives that same listener.
 */
package com.beltetia.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tabs for a ViewPager: one tab per page, titled with the adapter's page title, with a line under
 * the current tab that follows the pager's scrolling. Tapping a tab turns to its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Used for the underline paint and also for the selected tab's text colour.
     */
    private static final int INDICATOR_COLOR = 0xFF1E88E5;
    private static final int TEXT_COLOR = 0xFF666666;

    /**
     * Child index i is page i; scrollToTab, onDraw and updateTabStyles all rely on that order.
     */
    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mIndicatorHeight;
    private final int mTabPadding;

    private ViewPager mPager;
    private int mCurrentPosition;
    private float mCurrentOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to at least the strip's width, so the weighted zero-width tabs
        // share it evenly.
        setFillViewport(true);
        // A ViewGroup skips onDraw unless this is cleared, and the underline is painted there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float density = getResources().getDisplayMetrics().density;
        // Converts dp to pixels: at density 3.0 the line is 6 px high and the tab padding is 36
        // px.
        mIndicatorHeight = (int) (2 * density);
        mTabPadding = (int) (12 * density);
        mIndicatorPaint.setColor(INDICATOR_COLOR);

        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mCurrentPosition = position;
                mCurrentOffset = positionOffset;
                scrollToTab(position, positionOffset);
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyles(position);
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        // mPager must already be set by setViewPager. Old tabs are removed first, so repeated
        // calls don't append duplicates.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title);
        }
        // Resets to the pager's current page with no offset, so the line sits fully under that tab
        // until the next scroll event.
        mCurrentPosition = mPager.getCurrentItem();
        mCurrentOffset = 0;
        updateTabStyles(mCurrentPosition);
        invalidate();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setPadding(mTabPadding, 0, mTabPadding, 0);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured per tab; turning the page this way fires the page listener,
                // which restyles the tabs and moves the line.
                mPager.setCurrentItem(position);
            }
        });
        mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
    }

    private void updateTabStyles(int selected) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setTextColor(i == selected ? INDICATOR_COLOR : TEXT_COLOR);
            tab.setSelected(i == selected);
        }
    }

    private void scrollToTab(int position, float offset) {
        View tab = mTabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Worked case: a tab at left 300 and width 200 with offset 0.5 gives x = 400; in a 600 px
        // strip the scroll is 400 - (600 - 200) / 2 = 200, which puts that point at the centre.
        int x = tab.getLeft() + (int) (offset * tab.getWidth());
        // Keeps the current tab near the middle.
        scrollTo(x - (getWidth() - tab.getWidth()) / 2, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || mTabsContainer.getChildCount() == 0) {
            return;
        }
        View current = mTabsContainer.getChildAt(mCurrentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        // Between two tabs the line slides from one to the other.
        View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
        if (mCurrentOffset > 0f && next != null) {
            // Linear blend by the scroll fraction: with offset 0.25, a current tab spanning 0 to
            // 200 and a next tab spanning 200 to 400, the line spans 50 to 250.
            left = mCurrentOffset * next.getLeft() + (1f - mCurrentOffset) * left;
            right = mCurrentOffset * next.getRight() + (1f - mCurrentOffset) * right;
        }
        int height = getHeight();
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mIndicatorPaint);
    }
}

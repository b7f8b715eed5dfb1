/*
 * A ViewPager whose swiping can be turned on or off, which changes pages without animation and
 * which can swap in a FixedSpeedScroller through reflection.
 */
package com.beltetia.client.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.solnorix.utils.LogUtil;

import java.lang.reflect.Field;

public class WlqqViewPager extends ViewPager {
	// 是否可以左右滑动
	private boolean mIsCanSroll = false;

	public WlqqViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WlqqViewPager(Context context) {
		super(context);
	}

	/**
	 * @return the mIsCanSroll
	 */
	public boolean isCanSroll() {
		return mIsCanSroll;
	}

	/**
	 * @param isSroll
	 *            the mIsCanSroll to set
	 */
	public void setIsCanSroll(boolean isSroll) {
		this.mIsCanSroll = isSroll;
	}

	/**
	 * When scrolling is off, neither touch handler passes events to ViewPager, so drags never
	 * change the page; setCurrentItem still does.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		if (mIsCanSroll) {
			return super.onInterceptTouchEvent(event);
		} else {

			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mIsCanSroll) {
			return super.onTouchEvent(event);
		} else {
			return false;
		}
	}

	@Override
	public void setCurrentItem(int item) {
		// Always jumps straight to the page, with no smooth scroll.
		super.setCurrentItem(item, false);
	}
	
	public void setViewPagerScrollSpeed() { 
        try {  
            Field mScroller =null; 
            // Replaces ViewPager's private mScroller field by reflection. If that fails, the error
            // is only logged and the existing scroller stays.
            mScroller = ViewPager.class.getDeclaredField("mScroller"); 
            mScroller.setAccessible(true);   
            FixedSpeedScroller scroller = new FixedSpeedScroller(getContext()); 
            mScroller.set(this, scroller); 
        } catch(Exception e) { 
        	LogUtil.logVerbose("WlqqViewPager", "failed fix viewPager scroll due to : " + e);
        }
    }
}

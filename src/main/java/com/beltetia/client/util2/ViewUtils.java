/*
 * View helpers that apply the default text color to a TextView and detect fast clicks.
 */
package com.beltetia.client.util2;

import android.view.View;
import android.widget.TextView;

import com.beltetia.client.R;
import com.beltetia.client.app.DiesApplication;

public final class ViewUtils {

    /**
     * This value is shared by every caller, so clicks on different views within 2 seconds count
     * against each other. It starts at 0, so the first call is never fast.
     */
    private static long lastClickTime;
    
	public static void applyDefaultTextColor(View v) {
		// v must be a TextView, or the cast throws ClassCastException.
		if (v != null) {
			((TextView) v).setTextColor(DiesApplication.getContext().getResources()
					.getColor(R.color.text_color1));
		}
	}


	/**
	 * 判断是否快速点击，间隔在2秒内
	 */
	public static boolean isFastClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		boolean isFastClick = false;
		// For example, clicks at 1000 ms and 2500 ms count as fast, but 1000 ms and 3500 ms do
		// not. The time is recorded even when the click is fast.
		if (Math.abs(timeD) <= 2000) {
			isFastClick = true;
		}
		lastClickTime = time;
		return isFastClick;
	}

}

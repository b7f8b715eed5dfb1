/*
 * A GridView that, when its layout height is WRAP_CONTENT, measures tall enough to show every row
 * instead of scrolling inside its parent.
 */
package com.beltetia.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class WLQQGridView extends GridView{

	public WLQQGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WLQQGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WLQQGridView(Context context) {
		super(context);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
	        // MeasureSpec keeps its mode in the top two bits, so MAX_VALUE >> 2 is the largest
	        // size that fits. AT_MOST then lets GridView grow to its full content height.
	        heightMeasureSpec = MeasureSpec.makeMeasureSpec( 
	                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
	    } 
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}

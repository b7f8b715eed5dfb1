/*
 * A RelativeLayout that is always square. onMeasure takes the width its parent allows and measures
 * the children with that width on both axes, so the height follows the width.
 */
package com.beltetia.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout
{

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(Context context) {
		super(context);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),  
        		getDefaultSize(0, heightMeasureSpec));
		// The height measured above is dropped and the width becomes an exact spec for both axes.
		// A 300px-wide parent gives a 300x300 layout.
		int squareSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(),MeasureSpec.EXACTLY);
		super.onMeasure(squareSpec, squareSpec);
	}
}

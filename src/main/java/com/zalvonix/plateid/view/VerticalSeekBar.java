/*
 * Turns a horizontal SeekBar into a vertical one. Width and height are swapped in measurement and
 * size callbacks, and the canvas is rotated before the base drawing. Touch is handled here so the
 * top maps to max, and down, up and cancel events notify the CameraFragment given to setFragment,
 * which must be set before the first touch.
 */
package com.zalvonix.plateid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.zalvonix.plateid.utils.CameraFragment;

public class VerticalSeekBar extends SeekBar {

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Passes width and height swapped, so the base bar lays out its track along the view's
		// height.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		// Measures with the specs swapped, then swaps the measured result back.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	protected void onDraw(Canvas c) {
		// Rotating by -90° moves drawing above the origin; translating by -height brings it back
		// into the view, with the track's start at the bottom.
		c.rotate(-90);
		c.translate(-getHeight(), 0);

		super.onDraw(c);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	private CameraFragment fragment;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled())
			return false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			fragment.onSeekBarTouch(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Maps the touch so the top gives max: with max 100 and height 400, y 100 gives 100 -
			// 25 = 75.
			setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;

		case MotionEvent.ACTION_UP:
			fragment.onSeekBarTouch(false);
			break;

		case MotionEvent.ACTION_CANCEL:
			fragment.onSeekBarTouch(false);
			break;
		}
		return true;
	}

	public void setFragment(CameraFragment fragment) {
		this.fragment = fragment;
	}
}

/*
 * Draws a wheel of integer labels and turns it by touch. onTouchEvent adds up the drag distance in
 * mOffset and turns each half row crossed into a step, while onDraw paints the rows around the
 * current value shifted by that offset. step moves mValue through valueAt, which either wraps or
 * reports that there is no neighbour, and it is the only path that calls the listener. setValue
 * and the range setters change the value silently and clamp it. Row height is the laid-out content
 * height split into three, or a density-scaled default before layout.
 */
package com.beltetia.client.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 数字滚轮: a column of values from min to max, shown three rows high with the chosen value in the
 * middle row between two divider lines. Dragging turns the wheel one value per row height;
 * tapping the row above or below steps one value. Labels come from the displayed values when set
 * (the label of value v is displayedValues[v - min]), else the number itself. A displayed-values
 * array shorter than the range is allowed: the missing labels show the number.
 */
public class NumberPickerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    /**
     * onDraw paints rows -2..2 (half = 3 / 2 + 1), one more on each side than the three shown, so
     * a label can slide in from the edge while dragging.
     */
    private static final int SHOWN_COUNT = 3;
    private static final int ITEM_HEIGHT_DP = 44;
    private static final int TEXT_SIZE_SP = 16;

    private int mMinValue;
    private int mMaxValue;
    private int mValue;
    private String[] mDisplayedValues;
    private boolean mWrapSelectorWheel;
    /**
     * Colours are ARGB ints; the 0xff prefix makes them opaque.
     */
    private int mSelectedTextColor = 0xff239efe;
    private int mNormalTextColor = 0xff999999;
    private OnValueChangeListener mListener;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint();
    /**
     * Used for measuring, and as the row height while the view has no laid-out height.
     */
    private final int mDefaultItemHeight;
    /**
     * A move shorter than this counts as a tap rather than a drag.
     */
    private final int mTouchSlop;

    private float mDownY;
    private float mLastY;
    /**
     * Pixels the wheel is shifted from rest, positive when dragged down. It stays within plus or
     * minus half a row and returns to 0 on up or cancel.
     */
    private float mOffset;
    private boolean mDragging;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // For example, density 2 gives 88 px rows and an 8 px slop.
        mDefaultItemHeight = (int) (ITEM_HEIGHT_DP * density);
        mTouchSlop = (int) (4 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                getResources().getDisplayMetrics()));
        mDividerPaint.setColor(0xffdddddd);
        mDividerPaint.setStrokeWidth(Math.max(1, density));
    }

    public void setMinValue(int minValue) {
        mMinValue = minValue;
        // Setting a fresh range from min 10 to max 20 while max is still 0 skips the clamp here
        // because min > max; setMaxValue(20) then clamps a value of 0 up to 10.
        clampValue();
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
        clampValue();
        invalidate();
    }

    public void setDisplayedValues(String[] displayedValues) {
        mDisplayedValues = displayedValues;
        // Layout is requested because onMeasure widens the view to fit the longest label.
        requestLayout();
        invalidate();
    }

    /**
     * Moves the wheel to value (kept within min..max) without telling the listener.
     */
    public void setValue(int value) {
        mValue = value;
        clampValue();
        invalidate();
    }

    public int getValue() {
        return mValue;
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    /**
     * True lets the wheel run past max back to min and the other way.
     */
    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        mWrapSelectorWheel = wrapSelectorWheel;
        invalidate();
    }

    public void setDividerColor(int color) {
        mDividerPaint.setColor(color);
        invalidate();
    }

    public void setSelectedTextColor(int color) {
        mSelectedTextColor = color;
        invalidate();
    }

    public void setNormalTextColor(int color) {
        mNormalTextColor = color;
        invalidate();
    }

    private void clampValue() {
        // While the range is being rebuilt min may briefly exceed max; the value waits.
        if (mMinValue <= mMaxValue) {
            mValue = Math.max(mMinValue, Math.min(mMaxValue, mValue));
        }
    }

    private int count() {
        return mMaxValue - mMinValue + 1;
    }

    /**
     * The value k rows away from the current one, or Integer.MIN_VALUE when there is none.
     */
    private int valueAt(int k) {
        // Java's % keeps the sign of the dividend, hence the double modulo. With min 1 and max 12:
        // value 12, k 1 gives v 13, index (12 % 12 + 12) % 12 = 0, so 1; value 1, k -1 gives v 0,
        // index 11, so 12.
        int v = mValue + k;
        if (v >= mMinValue && v <= mMaxValue) {
            return v;
        }
        if (mWrapSelectorWheel && count() > 0) {
            int index = ((v - mMinValue) % count() + count()) % count();
            return mMinValue + index;
        }
        return Integer.MIN_VALUE;
    }

    private String labelOf(int v) {
        int index = v - mMinValue;
        // A null array, or an index past its end, falls back to the number itself.
        if (mDisplayedValues != null && index >= 0 && index < mDisplayedValues.length) {
            return mDisplayedValues[index];
        }
        return String.valueOf(v);
    }

    private int itemHeight() {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Integer division, so a 200 px content height gives 66 px rows and drops the remainder.
        return h > 0 ? h / SHOWN_COUNT : mDefaultItemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Starts from the width of four digits, so short labels still get a usable width.
        float maxText = mTextPaint.measureText("0000");
        if (mDisplayedValues != null) {
            for (String label : mDisplayedValues) {
                if (label != null) {
                    maxText = Math.max(maxText, mTextPaint.measureText(label));
                }
            }
        }
        // Adds half a default row as side margin; with 88 px rows that is 44 px beyond text and
        // padding.
        int wantedWidth = (int) maxText + getPaddingLeft() + getPaddingRight() + mDefaultItemHeight / 2;
        int wantedHeight = mDefaultItemHeight * SHOWN_COUNT + getPaddingTop() + getPaddingBottom();
        // resolveSize returns the wanted size unless the parent gives an exact size or a smaller
        // at-most limit.
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = itemHeight();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative, so this shift moves the baseline down by half the text's height,
        // centring each label on its row's y.
        float baselineShift = -(fm.ascent + fm.descent) / 2f;

        if (mMinValue <= mMaxValue) {
            int half = SHOWN_COUNT / 2 + 1;
            for (int k = -half; k <= half; k++) {
                int v = valueAt(k);
                if (v == Integer.MIN_VALUE) {
                    continue;
                }
                // With 66 px rows, centerY 100, k = 1 and an offset of -20, y is 146; that is 46
                // px from centre, more than half a row, so the row is drawn in the normal colour.
                float y = centerY + k * itemHeight + mOffset;
                // The highlight follows whichever label is currently within half a row of the
                // middle, so it switches mid-drag, not only on release.
                boolean selected = Math.abs(y - centerY) < itemHeight / 2f;
                mTextPaint.setColor(selected ? mSelectedTextColor : mNormalTextColor);
                canvas.drawText(labelOf(v), centerX, y + baselineShift, mTextPaint);
            }
        }
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        canvas.drawLine(getPaddingLeft(), top, getWidth() - getPaddingRight(), top, mDividerPaint);
        canvas.drawLine(getPaddingLeft(), bottom, getWidth() - getPaddingRight(), bottom, mDividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false with no valid range or when disabled leaves the gesture to the parent.
        if (!isEnabled() || mMinValue > mMaxValue) {
            return false;
        }
        int itemHeight = itemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = event.getY();
                mDragging = false;
                // Stops ancestors from taking over the vertical drag once it starts here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Dragging down makes the offset positive and brings lower values into the
                    // middle, hence step(-1) below.
                    mOffset += event.getY() - mLastY;
                    mLastY = event.getY();
                    // Each half row past the middle turns the wheel one value.
                    while (mOffset > itemHeight / 2f && step(-1)) {
                        mOffset -= itemHeight;
                    }
                    while (mOffset < -itemHeight / 2f && step(1)) {
                        mOffset += itemHeight;
                    }
                    // At an end without wrapping the wheel stops there.
                    mOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, mOffset));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    // Taps above the middle row step back, taps below step forward, and taps on
                    // the middle row only click.
                    float centerY = getHeight() / 2f;
                    if (event.getY() < centerY - itemHeight / 2f) {
                        step(-1);
                    } else if (event.getY() > centerY + itemHeight / 2f) {
                        step(1);
                    }
                    // Routes the tap through performClick so click listeners and accessibility
                    // click events fire.
                    performClick();
                }
                // Dropping the offset snaps the wheel to rest on the current value.
                mOffset = 0;
                mDragging = false;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                mOffset = 0;
                mDragging = false;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Turns the wheel by delta (+1 or -1) and tells the listener; false at an end of a wheel
     * that does not wrap.
     */
    private boolean step(int delta) {
        int next = valueAt(delta);
        // Equality arises when a wrapping wheel holds a single value; rejecting it keeps the
        // listener from reporting an unchanged value.
        if (next == Integer.MIN_VALUE || next == mValue) {
            return false;
        }
        int old = mValue;
        mValue = next;
        if (mListener != null) {
            // The listener fires once per row during a drag, after mValue is already updated. No
            // redraw is requested here; the touch handler invalidates afterwards.
            mListener.onValueChange(this, old, next);
        }
        return true;
    }
}

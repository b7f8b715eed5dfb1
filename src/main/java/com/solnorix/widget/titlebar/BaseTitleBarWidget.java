/*
 * Builds three TextViews in initView, which every constructor calls, and places them in the
 * RelativeLayout: the left button pinned left, the title centred in the parent, and the right
 * button pinned right. Both buttons get fixed internal click listeners that read the current
 * OnBtnClickListener at click time, so setOnBtnClickListener may be called at any point after
 * construction, and a null listener makes clicks do nothing. The public setters change the three
 * views directly; subclasses can also reach them through the protected fields.
 */
package com.solnorix.widget.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 导航条: a left button, a centred title and a right button, built in code. Clicks on the
 * buttons go to the OnBtnClickListener. The right button is hidden until it gets a text or is
 * made visible.
 */
public class BaseTitleBarWidget extends RelativeLayout {

    /**
     * Each method receives the tapped button view; an implementation must supply both even if one
     * side is unused.
     */
    public interface OnBtnClickListener {
        void onLeftBtnClick(View v);

        void onRightBtnClick(View v);
    }

    protected TextView leftBtn;
    protected TextView titleView;
    protected TextView rightBtn;
    private OnBtnClickListener onBtnClickListener;

    public BaseTitleBarWidget(Context context) {
        super(context);
        initView(context);
    }

    public BaseTitleBarWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseTitleBarWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Converts dp to pixels with the display density and truncates; at density 2, dp(48) is 96.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private void initView(Context context) {
        // The bar is at least 48 dp high, the same fixed height given to each child below.
        setMinimumHeight(dp(48));

        leftBtn = new TextView(context);
        leftBtn.setGravity(Gravity.CENTER_VERTICAL);
        leftBtn.setPadding(dp(12), 0, dp(12), 0);
        leftBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftBtn, leftParams);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(0xFF1E2227);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        titleParams.addRule(CENTER_IN_PARENT);
        // Caps the title at three fifths of the screen width, not of the bar's own width, so a
        // long title stops short of the buttons; a 1080 px wide screen gives 648 px. With
        // setSingleLine the extra text does not wrap.
        titleView.setMaxWidth(getResources().getDisplayMetrics().widthPixels * 3 / 5);
        addView(titleView, titleParams);

        rightBtn = new TextView(context);
        rightBtn.setGravity(Gravity.CENTER_VERTICAL);
        rightBtn.setPadding(dp(12), 0, dp(12), 0);
        rightBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightBtn.setVisibility(View.GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightBtn, rightParams);

        // The listener field is read on each click rather than captured here, so a listener set
        // later still receives the clicks.
        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBtnClickListener != null) {
                    onBtnClickListener.onLeftBtnClick(v);
                }
            }
        });
        rightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBtnClickListener != null) {
                    onBtnClickListener.onRightBtnClick(v);
                }
            }
        });
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.onBtnClickListener = listener;
    }

    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    public CharSequence getTitleText() {
        return titleView.getText();
    }

    public void setLeftBtnVisibility(int visibility) {
        leftBtn.setVisibility(visibility);
    }

    public void setLeftBtnCompoundDrawablePadding(int padding) {
        leftBtn.setCompoundDrawablePadding(padding);
    }

    /**
     * Drawables are sized to their intrinsic bounds; pass null for any side that should have none.
     */
    public void setLeftBtnCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        leftBtn.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    /**
     * Sets the right button text and shows the button unless the text is empty.
     */
    public void setRightBtnText(CharSequence text) {
        rightBtn.setText(text);
        // Null counts as empty, and this call overrides any earlier setRightBtnVisibility.
        rightBtn.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setRightBtnTextColor(int color) {
        rightBtn.setTextColor(color);
    }

    /**
     * Lets the button show without text, or hides it again after setRightBtnText; whichever of the
     * two calls comes last decides.
     */
    public void setRightBtnVisibility(int visibility) {
        rightBtn.setVisibility(visibility);
    }
}

/*
 * A list view that shows or hides a separate float view with fade animations, driven by touch.
 * When the finger lifts, the direction of the last move decides, and a five-second timer then
 * hides the view. Settling at the top while idle also hides it. The list registers itself as its
 * own scroll listener and forwards each callback to the parent class. It also adds a header of
 * configurable blank height at the top.
 */
package com.beltetia.client.activity.agent_information.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v4.widget.Space;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.beltetia.client.R;

/**
 * 带浮动视图的listView，浮动视图随滑动方向显示或隐藏
 */
public class ViewFloatListView extends ObservableListView {

    private float lastTouchY;
    /**
     * The Y change between the last two move events. It keeps its value across gestures, so a lift
     * without any move reuses the previous gesture's direction.
     */
    private int scrollDelta;

    private Animation showAnimation;
    private Animation hideAnimation;

    private boolean scrollDown;

    private final Handler handler = new Handler();

    public View floatView;
    private LinearLayout headSpaceLayout;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            animateFloatView(false);
        }
    };

    public ViewFloatListView(Context context) {
        this(context, null);
        super.setOnScrollListener(this);

    }

    public ViewFloatListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        super.setOnScrollListener(this);
    }

    public ViewFloatListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
        loadAnimations(context);
    }

    /**
     * 列表停在顶部时隐藏浮动视图
     * @param view AbsListView
     * @param scrollState 滚动状态
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        hideWhenTop(view, scrollState);
        super.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True only when the first visible position is greater than the number of visible rows,
        // for example first 12 with 8 visible. Until then the float view cannot be shown.
        scrollDown = firstVisibleItem > visibleItemCount;
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    /**
     * 抬起手指时根据最后的移动方向显示或隐藏浮动视图，并在5秒后自动隐藏
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                saveTouchY(y);
                break;
            case MotionEvent.ACTION_UP:
                handler.postDelayed(hideRunnable, 5000);
                // Negative means the finger last moved up. For example, y going from 400 to 380
                // gives -20 and hides the view, while zero or positive shows it.
                if (scrollDelta < 0) {
                    animateFloatView(false);
                } else {
                    animateFloatView(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                scrollDelta = (int) (y - lastTouchY);
                saveTouchY(y);
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setFloatView(View floatView) {
        this.floatView = floatView;
    }

    private void hideWhenTop(AbsListView view, int scrollState) {
        // Position 0 is the header space, so this fires when the list comes to rest at its very
        // top.
        if (view != null && view.getFirstVisiblePosition() == 0) {
            if (scrollState == SCROLL_STATE_IDLE) {
                animateFloatView(false);
            }
        }
    }

    public void animateFloatView(boolean show) {
        if (floatView == null) {
            return;
        }
        // A view left INVISIBLE matches neither branch and stays unchanged.
        if (show && scrollDown && floatView.getVisibility() == View.GONE) {
            floatView.startAnimation(showAnimation);
            floatView.setVisibility(View.VISIBLE);
        } else if (!show && floatView.getVisibility() == View.VISIBLE) {
            floatView.startAnimation(hideAnimation);
            floatView.setVisibility(View.GONE);
        }
    }

    private void saveTouchY(float y) {
        lastTouchY = y;
        // A new touch cancels any pending timed hide.
        handler.removeCallbacks(hideRunnable);
    }

    private void loadAnimations(Context context) {
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
    }

    @Override
    protected void initHeaderView(Context context, AttributeSet attrs, int defStyle) {
        TypedArray buffer = context.obtainStyledAttributes(attrs, R.styleable.ViewFloatListView, defStyle, 0);
        float space = buffer.getDimension(0, 0);
        Space spaceView = new Space(context);

        // LayoutParams here resolves to the list's own AbsListView type, which header views need.
        // The height comes from the styleable's first attribute, or 0 if it is unset.
        spaceView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) space));
        headSpaceLayout = new LinearLayout(context);
        headSpaceLayout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headSpaceLayout.setOrientation(LinearLayout.VERTICAL);
        headSpaceLayout.addView(spaceView);
        addHeaderView(headSpaceLayout);
        buffer.recycle();
    }

    public LinearLayout getHeadSapceLayout() {
        return headSpaceLayout;
    }
}

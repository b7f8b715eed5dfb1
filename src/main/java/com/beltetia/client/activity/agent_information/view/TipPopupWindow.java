/*
 * Shows a full-width popup with one line of text near the top of the activity, below the status
 * bar, and closes it after dismissDelay milliseconds. A delayed runnable on a main-looper handler
 * does the timed close. The dismiss listener removes that runnable however the popup closes, so a
 * stale timer cannot fire later.
 */
package com.beltetia.client.activity.agent_information.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beltetia.client.R;

import java.lang.reflect.Field;

public class TipPopupWindow extends PopupWindow {
    private final Activity activity;
    private final TextView contentView;
    private final int statusBarOffset;
    private long dismissDelay = 3000L; // 消失的时间间隔
    /**
     * Shared by every instance, and each instance removes only its own dismissRunnable.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismissTip();
            }
        }
    };

    public TipPopupWindow(Activity context) {
        activity = context;
        statusBarOffset = getStatusBarHeight(context);
        View contentView = View.inflate(context, R.layout.view_verify_tip, null);
        this.contentView = (TextView) contentView.findViewById(R.id.tv_show_content);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.transparent)));
        setAnimationStyle(R.style.AnimationPreview);
        setDismissListener();

    }

    private void setDismissListener() {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                mainHandler.removeCallbacks(dismissRunnable);
            }
        });
    }

    /**
     * Reads the platform's internal status bar dimension id by reflection and converts it to
     * pixels with the context's resources. If any step throws, the stack trace is printed and 0 is
     * returned, so the tip is placed by the offset alone.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            Class c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }


    /**
     * Sets the tip text content for the tooltip.
     *
     * @param contentText Text to be displayed
     */
    public void setContentText(String contentText) {
        if (TextUtils.isEmpty(contentText)) {
            contentView.setText("");
        } else {
            contentView.setText(contentText);
        }
    }

    /**
     * 显示信息
     */
    public void showTip(String content, int offset) {
        // Works as a toggle: a call while the tip is showing only closes it and does not show the
        // new content.
        if (isShowing()) { //有显示直接关闭
            dismissTip();
        } else {
            View decorView = activity.findViewById(android.R.id.content);
            if (decorView != null) {
                // Y is measured from the top of the content view. For example, a 63px status bar
                // and an offset of 10 place the tip at 73.
                showAtLocation(decorView, Gravity.TOP, 0, statusBarOffset + offset);
                setContentText(content);
                mainHandler.postDelayed(dismissRunnable, dismissDelay);
            }

        }
    }

    //销毁
    private void dismissTip() {

        // Skipped while the activity is finishing, which leaves the popup as it is.
        if (activity != null && !activity.isFinishing()) {
            setContentText("");
            dismiss();
        }
    }

}

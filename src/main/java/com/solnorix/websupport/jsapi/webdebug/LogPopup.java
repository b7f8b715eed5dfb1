package com.solnorix.websupport.jsapi.webdebug;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * Shows the debug log lines in a popup below an anchor view.
 */
public final class LogPopup {

    private LogPopup() {
    }

    public static PopupWindow show(Activity activity, View anchor, List<LogEntry> logs) {
        TextView text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, activity.getResources().getDisplayMetrics());
        text.setPadding(pad, pad, pad, pad);
        StringBuilder sb = new StringBuilder();
        if (logs == null || logs.isEmpty()) {
            sb.append("暂无日志");
        } else {
            for (LogEntry entry : logs) {
                sb.append(entry).append('\n');
            }
        }
        text.setText(sb);

        ScrollView scroll = new ScrollView(activity);
        scroll.addView(text);
        int height = activity.getResources().getDisplayMetrics().heightPixels / 2;
        PopupWindow popup = new PopupWindow(scroll, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        popup.setBackgroundDrawable(new ColorDrawable(0xCC000000));
        popup.setOutsideTouchable(true);
        if (anchor != null && anchor.getWindowToken() != null) {
            popup.showAsDropDown(anchor);
        } else {
            popup.showAtLocation(activity.getWindow().getDecorView(), android.view.Gravity.TOP, 0, 0);
        }
        scroll.post(new Runnable() {
            @Override
            public void run() {
                // newest lines at the end
                if (canScroll(scroll)) {
                    scroll.fullScroll(View.FOCUS_DOWN);
                }
            }
        });
        return popup;
    }

    private static boolean canScroll(ScrollView scroll) {
        return scroll.getChildCount() > 0 && scroll.getChildAt(0).getHeight() > scroll.getHeight();
    }
}

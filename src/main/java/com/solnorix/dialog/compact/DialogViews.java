/*
 * Builds horizontal rows of one, two or three equal-width buttons for DialogActivity and returns
 * each row for the caller to attach. Every button carries the dialog id and its own event type.
 * Texts fall back to the confirm and cancel strings only in the one- and two-button rows, and a
 * colour of 0 means the default colour.
 */
package com.solnorix.dialog.compact;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.dialog.R;
import com.solnorix.dialog.model.DialogParams;

/**
 * Bottom button rows of DialogActivity, built in code. A click posts its event for the dialog id
 * and then finishes the activity, which posts DISMISS.
 */
final class DialogViews {

    private static final int BUTTON_COLOR = 0xFF1E2227;
    private static final int DIVIDER_COLOR = 0xFFE5E5E5;

    private DialogViews() {
    }

    /**
     * Null text becomes the confirm string; the only button posts SINGLE_CLICK and gets no
     * divider.
     */
    static View createOneButtonView(Activity activity, String dialogId, CharSequence text) {
        LinearLayout row = createRow(activity);
        addButton(row, activity, dialogId, text != null ? text : activity.getText(R.string.confirm),
                Event.TYPE.SINGLE_CLICK, 0, false);
        return row;
    }

    /**
     * Left defaults to confirm and right to cancel; the divider flag on the right button puts a
     * 1px line between them.
     */
    static View createTwoButtonView(Activity activity, String dialogId, DialogParams params) {
        LinearLayout row = createRow(activity);
        addButton(row, activity, dialogId, params.leftBtnTxt != null ? params.leftBtnTxt
                : activity.getText(R.string.confirm), Event.TYPE.LEFT_CLICK, params.leftBtnColor, false);
        addButton(row, activity, dialogId, params.rightBtnTxt != null ? params.rightBtnTxt
                : activity.getText(R.string.cancel), Event.TYPE.RIGHT_CLICK, params.rightBtnClolr, true);
        return row;
    }

    /**
     * No fallbacks here, so a null text leaves that button blank; the middle button always uses
     * the default colour, and dividers go before the middle and right buttons.
     */
    static View createThreeButtonView(Activity activity, String dialogId, DialogParams params) {
        LinearLayout row = createRow(activity);
        addButton(row, activity, dialogId, params.leftBtnTxt, Event.TYPE.LEFT_CLICK, params.leftBtnColor, false);
        addButton(row, activity, dialogId, params.middleBtnTxt, Event.TYPE.MIDDLE_CLICK, 0, true);
        addButton(row, activity, dialogId, params.rightBtnTxt, Event.TYPE.RIGHT_CLICK, params.rightBtnClolr, true);
        return row;
    }

    private static LinearLayout createRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    private static void addButton(LinearLayout row, final Activity activity, final String dialogId,
                                  CharSequence text, final Event.TYPE type, int color, boolean divider) {
        // 48dp in pixels, truncated: 126 at density 2.625.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                activity.getResources().getDisplayMetrics());
        // The divider is added before the button, so it separates the button from the one on its
        // left.
        if (divider) {
            View line = new View(activity);
            line.setBackgroundColor(DIVIDER_COLOR);
            row.addView(line, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        TextView button = new TextView(activity);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color != 0 ? color : BUTTON_COLOR);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // post runs every listener and matching callback synchronously, before finish is
                // called.
                EventBus.getInstance().post(new Event(dialogId, type));
                activity.finish();
            }
        });
        // Width 0 with weight 1 gives each button an equal share of the width left after the
        // dividers.
        row.addView(button, new LinearLayout.LayoutParams(0, height, 1));
    }
}

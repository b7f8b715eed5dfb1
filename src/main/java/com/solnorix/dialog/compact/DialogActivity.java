/*
 * Shows a dialog-styled activity built from a serialized CompactDialogParams carried in the launch
 * intent, and ties its lifetime to a shared EventBus keyed by dialog id. start registers the
 * caller's callback on the bus and launches the activity; onCreate copies the id, inner params and
 * button count, builds the views, binds title, content and close button, then starts listening. A
 * DISMISS event with this dialog's id finishes the activity, the close button posts CLOSE before
 * finishing, and finish itself posts DISMISS for this id.
 */
package com.solnorix.dialog.compact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.dialog.R;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;

public class DialogActivity extends Activity {

    private EditText contentEditText;
    private TextView titleView;
    private TextView contentView;
    private ImageView closeButton;

    private int bottomBtnCount;
    private String dialogId;
    private DialogParams dialogParams;


    private EventBus.EventListener<Event> eventListener = new EventBus.EventListener<Event>() {
        @Override
        public void onEvent(Event event) {
            if (event != null) {
                // Only events carrying this dialog's id are handled, so other dialogs sharing the
                // bus are ignored.
                if (event.dialogId.equals(dialogId)) {
                    if (event.type == Event.TYPE.DISMISS) {
                        // Unregistering first keeps this listener from receiving the DISMISS that
                        // finish posts for the same id.
                        EventBus.getInstance().unregister(eventListener);
                        finish();
                    }
                }
            }
        }
    };


    /**
     * The callback is registered on the bus before launch so it is in place for any event the
     * dialog posts. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as an application
     * context, start the activity.
     */
    public static void start(Context context, CompactDialogParams params, DialogCallback callback) {
        EventBus.getInstance().registerCallback(callback);
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra("dialog_params", params);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CompactDialogParams dialogParams = null;
        Intent intent = getIntent();
        if (intent.hasExtra("dialog_params")) {
            dialogParams = (CompactDialogParams) intent.getSerializableExtra("dialog_params");
        }
        // Without params there is nothing to show, so the activity closes before any view or
        // listener is set up.
        if (dialogParams == null) {
            finish();
            return;
        }
        // These fields must be set before initViews, because addButtonView reads bottomBtnCount
        // and dialogParams while building the button row.
        dialogId = dialogParams.mDialogId;
        this.dialogParams = dialogParams.mDialogParams;
        bottomBtnCount = dialogParams.mBottomBtnCount;
        // Views are created before binding because every bind step writes into the view fields
        // found here.
        initViews();
        bindDialogData();
        EventBus.getInstance().register(eventListener);
    }

    private void bindDialogData() {
        // If the inner params are null, title, content and close button keep the layout's
        // defaults.
        if (dialogParams != null) {
            bindTitle();
            bindContent();
            updateCloseButton();
        }
    }

    private void initViews() {
        setContentView(R.layout.wlqq_dialog_base_layout);
        titleView = (TextView) findViewById(R.id.dialog_tv_title);
        contentView = (TextView) findViewById(R.id.dialog_tv_content);
        contentEditText = (EditText) findViewById(R.id.dialog_et_content);
        closeButton = (ImageView) findViewById(R.id.close_dialog);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A close tap posts CLOSE, and the finish call then posts DISMISS, so listeners
                // see CLOSE followed by DISMISS.
                Event event = new Event(dialogId, Event.TYPE.CLOSE);
                EventBus.getInstance().post(event);
                finish();
            }
        });
        addButtonView();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Dialog width is nine tenths of the screen width, divided first in integers: 1080 gives
        // 972, and 1085 also gives 108 * 9 = 972.
        p.width = displayMetrics.widthPixels / 10 * 9;
        getWindow().setAttributes(p);
    }

    private void addButtonView() {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.dialog_container);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View content = null;
        // 1 passes only the single button text, 2 and 3 pass the whole params; any other count
        // adds no button row.
        switch (bottomBtnCount) {
            case 1:
                content = DialogViews.createOneButtonView(this, dialogId, dialogParams.singleBtnTxt);
                break;
            case 2:
                content = DialogViews.createTwoButtonView(this, dialogId, dialogParams);
                break;
            case 3:
                content = DialogViews.createThreeButtonView(this, dialogId, dialogParams);
                break;
            default:
                break;
        }
        if (content != null) {
            frameLayout.addView(content, params);
        }
    }

    /**
     * 通过文本级别获取字体颜色
     */
    private int getLevelColor(DialogLevel level) {
        // 默认字体颜色：普通级别
        int contentColor = getResources().getColor(R.color.dialog_ordinary_alert_content_color);
        // Null, ALERT and any level other than IMPORTANT or WARN all keep the ordinary color.
        if (level != null) {
            if (level == DialogLevel.ALERT) {
                contentColor = getResources().getColor(R.color.dialog_ordinary_alert_content_color);
            } else if (level == DialogLevel.IMPORTANT) {
                contentColor = getResources().getColor(R.color.dialog_important_alert_content_color);
            } else if (level == DialogLevel.WARN) {
                contentColor = getResources().getColor(R.color.dialog_warn_alert_content_color);
            }
        }
        return contentColor;
    }

    private void bindTitle() {
        CharSequence title = dialogParams.title;
        //设置标题
        if (TextUtils.isEmpty(title)) {
            // A title shown later by isShowTitle overrides this, so the view can be visible with
            // empty text.
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        if (dialogParams.isShowTitle()) {
            titleView.setVisibility(View.VISIBLE);
        }
        setTitleBold(dialogParams.isTitleBold());
    }

    /**
     * 绑定内容
     */
    private void bindContent() {
        CharSequence content = dialogParams.content;
        int contentColor = getLevelColor(dialogParams.level);

        // Empty content clears the text but leaves the layout's size and color untouched.
        if (TextUtils.isEmpty(content)) {
            contentView.setText(null);
        } else {
            contentView.setText(content);
            // setTextSize with a single float is in scaled pixels.
            contentView.setTextSize(dialogParams.mContentTextSize);
            // The line count is only known after layout, so the check is posted to run after the
            // text has been measured; multi-line text becomes left-aligned and vertically
            // centered, single-line text keeps the layout's gravity.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    if (contentView.getLineCount() > 1) {
                        contentView.setGravity(Gravity.CENTER | Gravity.LEFT);
                    }
                }
            });
            contentView.setTextColor(contentColor);
        }
    }


    /**
     * 更新关闭按钮状态
     */
    public void updateCloseButton() {
        // Public method, so it guards against being called before initViews has found the button.
        if (closeButton != null) {
            closeButton.setVisibility(dialogParams.isShowCloseBtn() ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * 设置标题是否有加粗
     */
    public void setTitleBold(boolean bold) {
        if (titleView != null) {
            if (bold) {
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                titleView.setTypeface(Typeface.DEFAULT);
            }
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Unregistering before posting keeps this activity's own listener from reacting to the
        // DISMISS it sends.
        EventBus.getInstance().unregister(eventListener);
        Event event = new Event(dialogId, Event.TYPE.DISMISS);
        EventBus.getInstance().post(event);
    }

    @Override
    protected void onDestroy() {
        // Covers an exit that never goes through finish, such as the system destroying the
        // activity.
        EventBus.getInstance().unregister(eventListener);
        super.onDestroy();
    }
}

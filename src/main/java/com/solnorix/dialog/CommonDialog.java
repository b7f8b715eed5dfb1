/*
 * Builds the whole view tree once in the constructor, then keeps every setting in fields and in a
 * private DialogParams copy. Each setter stores its value and calls refresh, which rewrites texts,
 * colours and visibilities from that state. refresh runs again in show, so the screen matches the
 * latest settings even if they changed while hidden. All three button views always exist, and
 * refresh shows either the single one or the left-divider-right pair as isSingleMode decides: a
 * fixed mode from a subclass outranks the callback type, which outranks the texts. Window size and
 * background are set in onCreate.
 */
package com.solnorix.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.dialog.callback.DialogCallback;
import com.solnorix.dialog.callback.DialogClickListener;
import com.solnorix.dialog.callback.SingleBtnClickListener;
import com.solnorix.dialog.model.ButtonPosition;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;

/**
 * 通用对话框: title, content (or a custom view) and one or two buttons. Every button first
 * dismisses the dialog and then calls the listener. The button count follows what was set:
 * a single-button text or listener gives one button, otherwise two.
 * The views are built in code; title and content carry the ids dialog_tv_title and
 * dialog_tv_content, the custom view area dialog_container.
 */
public class CommonDialog extends BaseDialog {

    /**
     * Button-count policy given to setButtonMode: MODE_AUTO lets isSingleMode decide from the
     * callback and the texts, while the other two fix the count whatever those are.
     */
    protected static final int MODE_AUTO = 0;
    protected static final int MODE_SINGLE = 1;
    protected static final int MODE_DOUBLE = 2;

    /**
     * Text colour of the single button, and of a left or right button picked by
     * setHighlightPosition when no explicit colour was set.
     */
    private static final int HIGHLIGHT_COLOR = 0xFFFF7A51;
    /**
     * Title text colour, and the fallback colour of left or right buttons that are not
     * highlighted.
     */
    private static final int BUTTON_COLOR = 0xFF1E2227;
    /**
     * Colour of the 1px line above the button row and of the line between the two buttons.
     */
    private static final int DIVIDER_COLOR = 0xFFE5E5E5;

    /**
     * Own copy of the settings: setParams copies fields into it, so reassigning fields on the
     * caller's object afterwards has no effect here.
     */
    private final DialogParams params = new DialogParams();
    private int buttonMode = MODE_AUTO;
    /**
     * Visibility given to the title row when it has something to show; when the title is empty and
     * showTitle is off, the row is GONE whatever this holds.
     */
    private int titleVisibility = View.VISIBLE;
    /**
     * Which of left or right gets the highlight colour and bold face in two-button mode; NONE
     * highlights neither.
     */
    private ButtonPosition highlightPosition = ButtonPosition.NONE;
    /**
     * Whether params.mContentTextSize is read as pixels (true after setContentTextSize) or as sp;
     * nothing sets it back to false.
     */
    private boolean contentSizeInPx;
    /**
     * Non-null while a custom view replaces the content text.
     */
    private View customView;
    /**
     * Either listener type, or null; its runtime type is checked on each click and, in MODE_AUTO,
     * also decides the button count.
     */
    private DialogCallback callback;

    /**
     * Assigned only in buildViews; refresh treats a null titleView as views not yet built.
     */
    private TextView titleView;
    private TextView contentView;
    private FrameLayout customContainer;
    private TextView leftButton;
    private TextView rightButton;
    private TextView singleButton;
    private View buttonDivider;

    public CommonDialog(Context context) {
        this(context, 0);
    }

    /**
     * Order matters: requestWindowFeature has to come before content is set, and buildViews sets
     * the content, so the views exist before any setter or subclass constructor calls refresh.
     */
    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        buildViews();
    }

    /**
     * Applies the params only after the views exist, so the refresh inside setParams updates them;
     * null params keep the defaults.
     */
    public CommonDialog(Context context, int themeResId, DialogParams dialogParams) {
        this(context, themeResId);
        setParams(dialogParams);
    }

    /**
     * Called from subclass constructors to fix the button count; refresh runs at once, so the
     * right buttons are already visible before show.
     */
    protected void setButtonMode(int mode) {
        this.buttonMode = mode;
        refresh();
    }

    /**
     * Copies texts, level, colours and cancelable from the given params.
     */
    public void setParams(DialogParams p) {
        // Null params keep every current setting, including cancelable.
        if (p == null) {
            return;
        }
        params.title = p.title;
        params.content = p.content;
        params.level = p.level;
        params.singleBtnTxt = p.singleBtnTxt;
        params.leftBtnTxt = p.leftBtnTxt;
        params.rightBtnTxt = p.rightBtnTxt;
        params.leftBtnColor = p.leftBtnColor;
        params.rightBtnClolr = p.rightBtnClolr;
        params.mContentTextSize = p.mContentTextSize;
        params.setTitleBold(p.isTitleBold());
        params.setShowTitle(p.isShowTitle());
        // Cancelable goes straight to the Dialog and is not stored in params.
        setCancelable(p.isCancelable);
        refresh();
    }

    private void buildViews() {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // White background with 6dp corners; the corners only show because onCreate makes the
        // window background transparent.
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(6));
        root.setBackgroundDrawable(background);

        titleView = new TextView(context);
        titleView.setId(R.id.dialog_tv_title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(BUTTON_COLOR);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setPadding(dp(16), dp(18), dp(16), 0);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setId(R.id.dialog_tv_content);
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(dp(20), dp(18), dp(20), dp(18));
        // Keeps at least 60dp for the content even when the text is short or empty.
        contentView.setMinHeight(dp(60));
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        customContainer = new FrameLayout(context);
        customContainer.setId(R.id.dialog_container);
        // Stays hidden until refresh sees a custom view.
        customContainer.setVisibility(View.GONE);
        root.addView(customContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(DIVIDER_COLOR);
        // 1px high whatever the screen density.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // Holds all three buttons at once, each with weight 1; refresh hides either the single one
        // or the left/divider/right trio, so the visible buttons share the width equally. In
        // two-button mode, left and right each get half of the width left after the 1px divider.
        LinearLayout buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        leftButton = createButton(context);
        singleButton = createButton(context);
        rightButton = createButton(context);
        buttonDivider = new View(context);
        buttonDivider.setBackgroundColor(DIVIDER_COLOR);
        buttonRow.addView(leftButton, new LinearLayout.LayoutParams(0, dp(48), 1));
        buttonRow.addView(buttonDivider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttonRow.addView(singleButton, new LinearLayout.LayoutParams(0, dp(48), 1));
        buttonRow.addView(rightButton, new LinearLayout.LayoutParams(0, dp(48), 1));
        root.addView(buttonRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the listener sees a closed dialog and may show another one;
                // a SingleBtnClickListener callback gets no call from this button.
                dismiss();
                if (callback instanceof DialogClickListener) {
                    ((DialogClickListener) callback).onLeftBtnClick(CommonDialog.this, v);
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback instanceof DialogClickListener) {
                    ((DialogClickListener) callback).onRightBtnClick(CommonDialog.this, v);
                }
            }
        });
        singleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a SingleBtnClickListener is called; with a DialogClickListener or null
                // callback, this button just closes the dialog.
                dismiss();
                if (callback instanceof SingleBtnClickListener) {
                    ((SingleBtnClickListener) callback).onSingleBtnClick(CommonDialog.this, v);
                }
            }
        });
        // Installs root as the dialog's content; this must run after requestWindowFeature in the
        // constructor.
        super.setContentView(root);
    }

    private TextView createButton(Context context) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setClickable(true);
        return button;
    }

    /**
     * Converts dp to pixels for this display and truncates: 6dp at density 2.625 is 15.75, giving
     * 15.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the rounded corners of root show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // About 80% of the screen width.
            int width = getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5;
            // The width above is multiplied before it is divided, so a 1080 px screen gives 4320 /
            // 5 = 864; the height follows the content.
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void show() {
        // Re-applies all settings before showing; BaseDialog.show can still skip the show when the
        // activity is finishing.
        refresh();
        super.show();
    }

    /**
     * Decision order: a fixed mode wins, then the callback type, then the texts. In MODE_AUTO with
     * a null callback, setting only leftBtnTxt gives false (two buttons), setting nothing gives
     * true (one confirm button), and a set singleBtnTxt gives true even when left or right texts
     * are set. A callback that implements both listener interfaces counts as single.
     */
    private boolean isSingleMode() {
        if (buttonMode != MODE_AUTO) {
            return buttonMode == MODE_SINGLE;
        }
        if (callback instanceof SingleBtnClickListener) {
            return true;
        }
        if (callback instanceof DialogClickListener) {
            return false;
        }
        return params.singleBtnTxt != null || (params.leftBtnTxt == null && params.rightBtnTxt == null);
    }

    /**
     * IMPORTANT and WARN have their own colour resources; any other level, including null, uses
     * the ordinary colour.
     */
    private int getLevelColor(DialogLevel level) {
        int colorRes = R.color.dialog_ordinary_alert_content_color;
        if (level == DialogLevel.IMPORTANT) {
            colorRes = R.color.dialog_important_alert_content_color;
        } else if (level == DialogLevel.WARN) {
            colorRes = R.color.dialog_warn_alert_content_color;
        }
        return getContext().getResources().getColor(colorRes);
    }

    /**
     * Writes the current settings into the views.
     */
    private void refresh() {
        // A call made before buildViews changes nothing on screen; the stored state is applied by
        // a later refresh.
        if (titleView == null) {
            return;
        }
        titleView.setText(params.title);
        // The row shows when there is text or showTitle is set, and then takes titleVisibility, so
        // setTitleVisibility(View.GONE) hides even a non-empty title. An empty title with
        // showTitle on still takes space through its padding.
        boolean hasTitle = !TextUtils.isEmpty(params.title) || params.isShowTitle();
        titleView.setVisibility(hasTitle ? titleVisibility : View.GONE);
        titleView.setTypeface(params.isTitleBold() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        // With a custom view, the content text, level colour and size are not updated; the content
        // view is only hidden.
        if (customView != null) {
            contentView.setVisibility(View.GONE);
            customContainer.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            customContainer.setVisibility(View.GONE);
            contentView.setText(params.content);
            contentView.setTextColor(getLevelColor(params.level));
            // Units follow contentSizeInPx: a value from setContentTextSize is read as pixels, and
            // one from setParams is read as sp unless setContentTextSize was called before.
            contentView.setTextSize(contentSizeInPx ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_SP,
                    params.mContentTextSize);
        }

        Context context = getContext();
        if (isSingleMode()) {
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
            singleButton.setVisibility(View.VISIBLE);
            // A null single text falls back to the confirm string; the single button always uses
            // the highlight colour.
            singleButton.setText(params.singleBtnTxt != null ? params.singleBtnTxt
                    : context.getText(R.string.confirm));
            singleButton.setTextColor(HIGHLIGHT_COLOR);
        } else {
            singleButton.setVisibility(View.GONE);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            buttonDivider.setVisibility(View.VISIBLE);
            // Null texts fall back to confirm on the left and cancel on the right.
            leftButton.setText(params.leftBtnTxt != null ? params.leftBtnTxt
                    : context.getText(R.string.confirm));
            rightButton.setText(params.rightBtnTxt != null ? params.rightBtnTxt
                    : context.getText(R.string.cancel));
            // An explicit colour wins; 0 counts as unset and falls back to the highlight colour on
            // the highlighted side, else to the plain button colour. The bold face follows only
            // highlightPosition, never the explicit colour.
            leftButton.setTextColor(params.leftBtnColor != 0 ? params.leftBtnColor
                    : highlightPosition == ButtonPosition.LEFT ? HIGHLIGHT_COLOR : BUTTON_COLOR);
            rightButton.setTextColor(params.rightBtnClolr != 0 ? params.rightBtnClolr
                    : highlightPosition == ButtonPosition.RIGHT ? HIGHLIGHT_COLOR : BUTTON_COLOR);
            leftButton.setTypeface(highlightPosition == ButtonPosition.LEFT ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            rightButton.setTypeface(highlightPosition == ButtonPosition.RIGHT ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    /**
     * Resolves a string resource through the dialog's context; every int-id setter goes through
     * it.
     */
    private CharSequence text(int resId) {
        return getContext().getText(resId);
    }

    // ---- title ----

    @Override
    public void setTitle(CharSequence title) {
        params.title = title;
        refresh();
    }

    /**
     * Does not call the Dialog version, so a resource title ends up in params.title and is shown
     * only by titleView.
     */
    @Override
    public void setTitle(int titleId) {
        setTitle(text(titleId));
    }

    public void setTitleText(CharSequence title) {
        setTitle(title);
    }

    public void setTitleText(int titleId) {
        setTitle(titleId);
    }

    /**
     * View.VISIBLE, View.INVISIBLE or View.GONE for the title row.
     */
    public void setTitleVisibility(int visibility) {
        // VISIBLE also turns showTitle on, so the row stays even with an empty title; other values
        // never turn it off and only hide the row through titleVisibility.
        this.titleVisibility = visibility;
        if (visibility == View.VISIBLE) {
            params.setShowTitle(true);
        }
        refresh();
    }

    /**
     * Layout type of the dialog: its value is the title row visibility, so 8 (View.GONE) lays
     * the dialog out without a title.
     */
    public void setLayoutType(int layoutType) {
        // The value is passed on unchanged as a visibility, so View.INVISIBLE keeps the title's
        // space but hides its text.
        setTitleVisibility(layoutType);
    }

    /**
     * Same as setLayoutType: the value is a View visibility, not a button mode.
     */
    public void setMode(int mode) {
        setLayoutType(mode);
    }

    // ---- content ----

    public void setMessage(CharSequence message) {
        // The text is stored even while a custom view is shown, and it appears once
        // setCustomView(null) is called.
        params.content = message;
        refresh();
    }

    public void setMessage(int messageId) {
        setMessage(text(messageId));
    }

    public void setMessageRes(int messageId) {
        setMessage(messageId);
    }

    public void setContent(CharSequence content) {
        setMessage(content);
    }

    public void setContent(int contentId) {
        setMessage(contentId);
    }

    public void setContentText(CharSequence content) {
        setMessage(content);
    }

    public void setContentText(int contentId) {
        setMessage(contentId);
    }

    /**
     * @param size text size in pixels, e.g. from Resources.getDimension()
     */
    public void setContentTextSize(float size) {
        // Sets the pixel flag for good, so later sizes from setParams are also read as pixels.
        params.mContentTextSize = size;
        contentSizeInPx = true;
        refresh();
    }

    public void setLevel(DialogLevel level) {
        // Changes only the content text colour, through getLevelColor in refresh.
        params.level = level;
        refresh();
    }

    public void setDialogLevel(DialogLevel level) {
        setLevel(level);
    }

    /**
     * Shows the given view in place of the content text.
     */
    public void setCustomView(View view) {
        // Removes any earlier custom view first, so at most one is shown; null goes back to the
        // content text.
        customContainer.removeAllViews();
        customView = view;
        if (view != null) {
            customContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        refresh();
    }

    // ---- buttons ----

    public void setLeftButtonText(CharSequence text) {
        // In MODE_AUTO with no callback, setting a left or right text switches the dialog to two
        // buttons, unless a single-button text is also set.
        params.leftBtnTxt = text;
        refresh();
    }

    public void setLeftButtonText(int textId) {
        setLeftButtonText(text(textId));
    }

    public void setRightButtonText(CharSequence text) {
        params.rightBtnTxt = text;
        refresh();
    }

    public void setRightButtonText(int textId) {
        setRightButtonText(text(textId));
    }

    public void setLeftText(int textId) {
        setLeftButtonText(textId);
    }

    public void setRightText(int textId) {
        setRightButtonText(textId);
    }

    public void setLeftBtnText(int textId) {
        setLeftButtonText(textId);
    }

    public void setRightBtnText(int textId) {
        setRightButtonText(textId);
    }

    public void setLeftButtonTextColor(int color) {
        // Colour 0 means unset and lets the highlight rule pick the colour.
        params.leftBtnColor = color;
        refresh();
    }

    public void setRightButtonTextColor(int color) {
        params.rightBtnClolr = color;
        refresh();
    }

    /**
     * 单按钮文字
     */
    public void setButtonText(CharSequence text) {
        // In MODE_AUTO with no callback, this forces one button.
        params.singleBtnTxt = text;
        refresh();
    }

    public void setButtonText(int textId) {
        setButtonText(text(textId));
    }

    public void setHighlightPosition(ButtonPosition position) {
        // Null is stored as NONE, meaning no highlight.
        this.highlightPosition = position == null ? ButtonPosition.NONE : position;
        refresh();
    }

    // ---- listeners ----

    public void setCallback(DialogCallback callback) {
        // refresh is needed because in MODE_AUTO the callback type changes the button count: a
        // DialogClickListener gives two buttons and a SingleBtnClickListener gives one.
        this.callback = callback;
        refresh();
    }

    public void setDialogClickListener(DialogClickListener listener) {
        setCallback(listener);
    }

    public void setOnButtonClickListener(DialogClickListener listener) {
        setCallback(listener);
    }

    public void setDialogListener(DialogClickListener listener) {
        setCallback(listener);
    }

    /**
     * Like every listener setter here, this replaces the earlier callback, so only one listener is
     * kept.
     */
    public void setClickListener(DialogClickListener listener) {
        setCallback(listener);
    }

    public void setClickListener(SingleBtnClickListener listener) {
        setCallback(listener);
    }

    public void setSingleButtonListener(SingleBtnClickListener listener) {
        setCallback(listener);
    }
}

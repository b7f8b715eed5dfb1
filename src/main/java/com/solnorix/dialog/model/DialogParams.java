package com.solnorix.dialog.model;

import java.io.Serializable;

/**
 * 对话框参数. Serializable, so DialogActivity can take it in an intent extra; the texts must
 * then be plain Strings.
 */
public class DialogParams implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Content size in sp used when the caller sets none.
     */
    public static final float DEFAULT_CONTENT_TEXT_SIZE = 16f;

    public CharSequence title;
    public CharSequence content;
    public DialogLevel level = DialogLevel.ALERT;

    /**
     * 单按钮文字
     */
    public CharSequence singleBtnTxt;
    public CharSequence leftBtnTxt;
    public CharSequence middleBtnTxt;
    public CharSequence rightBtnTxt;

    /**
     * Button text colours; 0 keeps the default colour.
     */
    public int leftBtnColor;
    public int rightBtnClolr;

    public boolean isCancelable = true;
    public float mContentTextSize = DEFAULT_CONTENT_TEXT_SIZE;

    private boolean showTitle;
    private boolean titleBold = true;
    private boolean showCloseBtn;

    public DialogParams() {
    }

    public DialogParams(CharSequence title, CharSequence content, DialogLevel level) {
        this.title = title;
        this.content = content;
        this.level = level;
    }

    /**
     * 单按钮对话框
     */
    public DialogParams(CharSequence title, CharSequence content, DialogLevel level, CharSequence singleBtnTxt) {
        this(title, content, level);
        this.singleBtnTxt = singleBtnTxt;
    }

    /**
     * 双按钮对话框
     */
    public DialogParams(CharSequence title, CharSequence content, DialogLevel level,
                        CharSequence leftBtnTxt, CharSequence rightBtnTxt) {
        this(title, content, level);
        this.leftBtnTxt = leftBtnTxt;
        this.rightBtnTxt = rightBtnTxt;
    }

    /**
     * Shows the title row even when the title is empty.
     */
    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public boolean isTitleBold() {
        return titleBold;
    }

    public void setTitleBold(boolean titleBold) {
        this.titleBold = titleBold;
    }

    public boolean isShowCloseBtn() {
        return showCloseBtn;
    }

    public void setShowCloseBtn(boolean showCloseBtn) {
        this.showCloseBtn = showCloseBtn;
    }
}

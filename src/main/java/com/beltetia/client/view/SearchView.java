/*
 * Combines a single-line EditText with a clear icon and a cancel label, and reports the user's
 * actions through one OnSearchListener. A text watcher shows the clear icon only while the field
 * has text, and a focus listener shows the cancel label only while the field has focus. The search
 * action or an Enter key press hides the keyboard and passes the trimmed text to onSearch. Clear
 * empties the field and calls onClear, while cancel also drops focus and hides the keyboard before
 * calling onCancel. Every callback is skipped while no listener is set.
 */
package com.beltetia.client.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetia.client.R;

/**
 * 搜索框: a text field with a clear button (shown while there is text) and a cancel button (shown
 * while the field has focus). The keyboard's search key searches for the trimmed text.
 */
public class SearchView extends LinearLayout {

    public interface OnSearchListener {
        /**
         * Receives the text with leading and trailing whitespace trimmed, which may be empty.
         */
        void onSearch(String key);

        /**
         * Called after the clear icon has emptied the field.
         */
        void onClear();

        /**
         * Called after the field has been emptied and unfocused and the keyboard hidden.
         */
        void onCancel();
    }

    private final EditText mEditText;
    private final ImageView mClearButton;
    private final TextView mCancelButton;
    private OnSearchListener mListener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);

        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
        mEditText.setHint(R.string.search);
        // Makes the keyboard offer a search action, which the editor action listener below
        // handles.
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mClearButton = new ImageView(context);
        mClearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        mClearButton.setPadding(padding, padding, padding, padding);
        // Both buttons start hidden; the text and focus listeners reveal them.
        mClearButton.setVisibility(GONE);
        addView(mClearButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mCancelButton = new TextView(context);
        mCancelButton.setText(R.string.cancel);
        mCancelButton.setPadding(padding, padding, padding, padding);
        mCancelButton.setVisibility(GONE);
        addView(mCancelButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mClearButton.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter arrives with a KeyEvent, while an IME action may come with
                // none, hence the null check. Only the key-down counts, so one press searches
                // once.
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                    search();
                    // Returning true consumes the action, so the field does nothing else with it.
                    return true;
                }
                return false;
            }
        });
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mCancelButton.setVisibility(hasFocus ? VISIBLE : GONE);
            }
        });
        mClearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires afterTextChanged, which hides this clear icon.
                mEditText.setText("");
                if (mListener != null) {
                    mListener.onClear();
                }
            }
        });
        mCancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
                // Losing focus fires the focus listener, which hides the cancel label.
                mEditText.clearFocus();
                hideKeyboard();
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
    }

    private void search() {
        hideKeyboard();
        if (mListener != null) {
            // For example, "  bus 5 " is reported as "bus 5".
            mListener.onSearch(mEditText.getText().toString().trim());
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    public void setOnSearchListener(OnSearchListener listener) {
        mListener = listener;
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * Replaces the field's input type, for example with a numeric one.
     */
    public void setInputType(int type) {
        mEditText.setInputType(type);
    }
}

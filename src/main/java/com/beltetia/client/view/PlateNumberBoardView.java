/*
 * Provides a custom keyboard that types a plate number of at most seven characters into a bound
 * EditText. Keys have no effect until setPlateNumEditText binds a field. That call stops the field
 * from taking text input, opens the board when a touch on the field is released and watches its
 * text. Each text change runs updateKeys, which rebuilds the key grid as the province set when the
 * field is empty and as the letter-and-digit set otherwise. Key taps append to the end of the
 * field's text or remove from it, and setKeyBoardViewAnimation slides the whole board in or out.
 */
package com.beltetia.client.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetia.client.R;

/**
 * 车牌号键盘: an on-screen keyboard for a plate number field. While the field is empty it offers
 * the province abbreviations (R.array.login_regionArray), after that letters and digits. It has a
 * delete key and a close key, and it opens when the field is touched (the system keyboard stays
 * closed).
 */
public class PlateNumberBoardView extends LinearLayout {

    /**
     * typeChar ignores keys once the text reaches this many characters.
     */
    private static final int PLATE_LENGTH = 7;
    /**
     * Keys are laid out in rows of nine, so the 34 character keys give rows of 9, 9, 9 and 7.
     */
    private static final int KEYS_PER_ROW = 9;
    private static final String[] CHAR_KEYS = {
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "0",
            "Q", "W", "E", "R", "T", "Y", "U", "P",
            "A", "S", "D", "F", "G", "H", "J", "K", "L",
            "Z", "X", "C", "V", "B", "N", "M"};
    private static final long ANIMATION_MS = 200;

    private EditText mEditText;
    private final LinearLayout mKeysContainer;
    /**
     * Records which key set the grid shows; updateKeys compares against it, so the grid is only
     * rebuilt when the set changes.
     */
    private boolean mShowingProvinces;

    public PlateNumberBoardView(Context context) {
        this(context, null);
    }

    public PlateNumberBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mKeysContainer = new LinearLayout(context);
        mKeysContainer.setOrientation(VERTICAL);
        addView(mKeysContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout actions = new LinearLayout(context);
        actions.setOrientation(HORIZONTAL);
        // The close key only hides the board and leaves the text as it is.
        actions.addView(makeKey(context.getString(R.string.close), new OnClickListener() {
            @Override
            public void onClick(View v) {
                setKeyBoardViewAnimation(false);
            }
        }), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        actions.addView(makeKey("\u232B", new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteChar();
            }
        }), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(actions, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Starts with the province keys, which match an empty or unbound field.
        showKeys(true);
    }

    /**
     * Binds the board to the plate field: the board types into it and opens when it is touched.
     */
    public void setPlateNumEditText(EditText editText) {
        mEditText = editText;
        // TYPE_NULL keeps the field from asking the input method for text entry, so characters
        // arrive only through this board.
        editText.setInputType(InputType.TYPE_NULL);
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    hideSystemKeyboard();
                    if (getVisibility() != VISIBLE) {
                        setKeyBoardViewAnimation(true);
                    }
                }
                // Returning false lets the EditText still handle the touch, so it gains focus as
                // usual.
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the board's own appends and deletes. Typing the
                // first character swaps in the letter keys, and deleting the last one brings the
                // provinces back.
                updateKeys();
            }
        });
        updateKeys();
    }

    /**
     * Shows (slides up) or hides (slides down) the board.
     */
    public void setKeyBoardViewAnimation(final boolean show) {
        // Does nothing when the board is already in the requested state; a hide that is still
        // animating counts as visible until the animation ends.
        if (show == (getVisibility() == VISIBLE)) {
            return;
        }
        // Moves by whole own heights: showing slides up from one height below its place, and
        // hiding does the reverse.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, show ? 1 : 0, Animation.RELATIVE_TO_SELF, show ? 0 : 1);
        animation.setDuration(ANIMATION_MS);
        if (show) {
            // Becomes visible before the animation starts, so the slide-in is drawn.
            setVisibility(VISIBLE);
        } else {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation a) {
                }

                @Override
                public void onAnimationEnd(Animation a) {
                    // Goes GONE only once the slide-out ends; otherwise the board would vanish
                    // before it moves.
                    setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation a) {
                }
            });
        }
        startAnimation(animation);
    }

    private void hideSystemKeyboard() {
        if (mEditText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().setSoftInputMode(
                    android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    private void updateKeys() {
        // An unbound board counts as empty and shows the provinces.
        boolean provinces = mEditText == null || mEditText.getText().length() == 0;
        if (provinces != mShowingProvinces) {
            showKeys(provinces);
        }
    }

    private void showKeys(boolean provinces) {
        mShowingProvinces = provinces;
        mKeysContainer.removeAllViews();
        String[] keys = provinces ? getResources().getStringArray(R.array.login_regionArray) : CHAR_KEYS;
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            if (i % KEYS_PER_ROW == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                mKeysContainer.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final String key = keys[i];
            row.addView(makeKey(key, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    typeChar(key);
                }
            }), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Pads the last row so its keys keep the same width as the others.
        if (row != null) {
            // Pads with weighted empty views up to nine keys: 34 keys leave 34 % 9 = 7 in the last
            // row, so 2 fillers are added, and a full last row (remainder 0) gets none.
            for (int i = keys.length % KEYS_PER_ROW; i > 0 && i < KEYS_PER_ROW; i++) {
                row.addView(new View(getContext()), new LayoutParams(0, 1, 1));
            }
        }
    }

    private TextView makeKey(String text, OnClickListener listener) {
        TextView key = new TextView(getContext());
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        key.setPadding(0, padding, 0, padding);
        key.setGravity(Gravity.CENTER);
        key.setText(text);
        key.setClickable(true);
        key.setOnClickListener(listener);
        return key;
    }

    private void typeChar(String key) {
        if (mEditText == null || mEditText.getText().length() >= PLATE_LENGTH) {
            return;
        }
        // Always appends at the end, whatever the cursor position, then moves the cursor after the
        // new character.
        mEditText.getText().append(key);
        mEditText.setSelection(mEditText.getText().length());
    }

    private void deleteChar() {
        if (mEditText == null) {
            return;
        }
        Editable text = mEditText.getText();
        // Removes the last character and leaves an empty field unchanged.
        if (text.length() > 0) {
            text.delete(text.length() - 1, text.length());
        }
    }
}

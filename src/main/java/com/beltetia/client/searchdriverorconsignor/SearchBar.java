/*
 * Compound search widget that inflates an input field, a clear icon and a search button into
 * itself, then styles them from XML attributes. Each text edit shows or hides the clear icon. Text
 * that becomes empty reports onSearchClear, and non-empty text goes to the text-change listener.
 * An Enter key press or a tap on the search button hides the soft keyboard and passes the
 * untrimmed text to onSearch. Both listeners are optional fields and are checked for null on every
 * event.
 */
package com.beltetia.client.searchdriverorconsignor;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnorix.admin.commons.text.TextWatcherAdapter;
import com.beltetia.client.R;

public class SearchBar extends FrameLayout {
    private Context context = null;
    private RelativeLayout searchLayout = null;
    private EditText editText = null;

    private InputMethodManager inputMethodManager;
    private ImageView clearButton = null;
    private TextView searchButton = null;

    /**
     * Gets the untrimmed text on search and a call whenever the field becomes empty; null means no
     * callbacks.
     */
    private SearchListener searchListener = null;

    /**
     * Called only with non-empty text, on every edit.
     */
    private TextChangeListener textChangeListener = null;

    public SearchBar(Context context) {
        super(context, null);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    @TargetApi(23)
    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // Kept so the keyboard can be hidden or toggled from the listeners.
        inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Attaches the layout as children of this FrameLayout, so the findViewById calls below
        // find them.
        SearchBar.inflate(context, R.layout.search_bar, this);
        searchLayout = (RelativeLayout)findViewById(R.id.sv_layout);
        editText = (EditText)findViewById(R.id.et_search);
        clearButton = (ImageView)findViewById(R.id.iv_clear_search);
        searchButton = (TextView)findViewById(R.id.tv_search);

        bindListeners();

        // SearchBar styleable indices: 2 background color, 3 hint color, 4 hint,
        // 5 text color, 6 text size, 7 input type, 8 search button visibility
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchBar);
        if (typedArray != null) {
            // From API 23, colors are resolved against the current theme. Older versions go
            // through ContextCompat. Both branches read the same attributes with the same
            // defaults.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Resources.Theme thi = context.getTheme();
                searchLayout.setBackgroundColor(typedArray.getColor(
                        2,
                        getResources().getColor(R.color.mc_4, thi)));
                // getString gives null when the attribute is absent, which leaves no hint.
                editText.setHint(typedArray.getString(4));
                editText.setHintTextColor(typedArray.getColor(
                        3,
                        getResources().getColor(R.color.ac_7, thi)));
                editText.setTextColor(typedArray.getColor(
                        5,
                        getResources().getColor(R.color.mc_2, thi)));
                // The dimension is applied in pixels; the default is 16sp.
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(
                        6, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics())));
                // Without the attribute, input is plain text.
                editText.setInputType(typedArray.getInt(
                        7,
                        EditorInfo.TYPE_CLASS_TEXT));
            }else{
                searchLayout.setBackgroundColor(typedArray.getColor(
                        2,
                        ContextCompat.getColor(context, R.color.mc_4)));
                editText.setHint(typedArray.getString(4));
                editText.setHintTextColor(typedArray.getColor(
                        3,
                        ContextCompat.getColor(context, R.color.ac_7)));
                editText.setTextColor(typedArray.getColor(
                        5,
                        ContextCompat.getColor(context, R.color.mc_2)));
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(
                        6, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics())));
                editText.setInputType(typedArray.getInt(
                        7,
                        EditorInfo.TYPE_CLASS_TEXT));
            }

            // The default 0 makes the button visible. Any value other than 0, 1 or 2 leaves the
            // visibility set by the layout.
            int searchButtonVisibility = typedArray.getInt(8, 0);
            switch (searchButtonVisibility) {
                case 0x00000000 :
                    searchButton.setVisibility(View.VISIBLE);
                    break;
                case 0x00000001 :
                    searchButton.setVisibility(View.INVISIBLE);
                    break;
                case 0x00000002 :
                    searchButton.setVisibility(View.GONE);
                    break;
            }
            // Returned to the pool once every attribute is read; it must not be touched after
            // this.
            typedArray.recycle();
        }
    }

    private void bindListeners() {
        editText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                String searchText = s.toString();
                // Only a truly empty string counts here; "  " is non-empty, so it shows the clear
                // icon and goes to the text-change listener.
                if (TextUtils.isEmpty(searchText)) {
                    clearButton.setVisibility(View.GONE);
                    if (searchListener != null) {
                        // Fires both when the clear icon empties the field and when the user
                        // deletes the last character.
                        searchListener.onSearchClear();
                    }
                } else {
                    if (textChangeListener != null) {
                        textChangeListener.onTextChanged(searchText);
                    }
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only key events arrive non-null. A soft-keyboard action button passes null, so
                // it returns false and does not search.
                if (event != null) {
                    // Acting only on key-down keeps the matching key-up from searching a second
                    // time.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (inputMethodManager.isActive()) {
                            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }

                        if (searchListener != null) {
                            searchListener.onSearch(editText.getText().toString());
                        }
                        // Returning true consumes the key event.
                        flag = true;
                    }
                }
                return flag;
            }
        });

        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field goes through the text watcher, which hides this icon and
                // calls onSearchClear.
                editText.setText("");
                editText.requestFocus();
                // Toggling shows the keyboard if it is hidden and hides it if it is showing.
                inputMethodManager.toggleSoftInput(
                        0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the listener runs, so any results are not covered
                // by it.
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if (searchListener != null) {
                    searchListener.onSearch(editText.getText().toString());
                }
            }
        });
    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    public void setInputHint(CharSequence hint){
        editText.setHint(hint);
    }

    public void setInputHintColor(int color){
        editText.setHintTextColor(color);
    }

    public void setInputTextColor(int color){
        editText.setTextColor(color);
    }

    public void setInputTextSize(float size){
        // Here the size is in sp, while the XML attribute is applied in pixels.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setSearchViewBackgroundColor(int colorId) {
        // Expects a color resource id, not a color value.
        searchLayout.setBackgroundColor(context.getResources().getColor(colorId));
    }

    public void setSearchViewBackgroundDrawable(int res) {
        searchLayout.setBackgroundDrawable(context.getResources().getDrawable(res));
    }

    public void setSearchTextMaxLength(int maxLength) {
        // Replaces every existing input filter with this single length limit.
        editText.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(maxLength)
        });
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public String getSearchText() {
        // Trimmed, so " abc " returns "abc".
        return editText.getText().toString().trim();
    }

    public void setSearchText(String content) {
        // Null and empty input both end up as an empty field, which fires onSearchClear through
        // the watcher.
        if (!TextUtils.isEmpty(content)) {
            editText.setText(content);
        } else {
            editText.setText("");
        }
    }

    public void setTextChangeSearchListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }
}

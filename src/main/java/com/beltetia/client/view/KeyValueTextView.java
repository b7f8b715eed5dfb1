/*
 * A labeled value row that inflates om_key_value into itself. It fills the key text and the value
 * text from XML attributes, or from setter overloads that take either a string resource id or a
 * string.
 */
package com.beltetia.client.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetia.client.R;

public class KeyValueTextView extends LinearLayout {
    TextView mTvKeyDecs;
    TextView mTvValue;

    public KeyValueTextView(Context context) {
        this(context, null);
    }

    public KeyValueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.om_key_value, this, true);
        mTvKeyDecs = (TextView) findViewById(R.id.tv_key_decs);
        mTvValue = (TextView) findViewById(R.id.tv_value);
        // With the one-argument constructor, attrs is null, so both attributes read as null and
        // the layout's own texts stay. Empty strings are skipped too, so an attribute can only add
        // text and never clear it. The TypedArray is recycled right after both reads.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KeyValueTextViewAppearance);
        String keyDecs = typedArray.getString(R.styleable.KeyValueTextViewAppearance_key_decs);
        final String value = typedArray.getString(R.styleable.KeyValueTextViewAppearance_value);
        typedArray.recycle();
        if (!TextUtils.isEmpty(keyDecs)) {
            mTvKeyDecs.setText(keyDecs);
        }
        if (!TextUtils.isEmpty(value)) {
            mTvValue.setText(value);
        }
        if (isInEditMode()) {

        }
    }

    public void setKeyDecsText(int keyDecsId) {
        mTvKeyDecs.setText(keyDecsId);
    }

    public void setKeyDecsText(String keyDecs) {
        mTvKeyDecs.setText(keyDecs);
    }

    public void setValueText(int valueId) {
        mTvValue.setText(valueId);
    }

    public void setValueText(String value) {
        mTvValue.setText(value);
    }
}

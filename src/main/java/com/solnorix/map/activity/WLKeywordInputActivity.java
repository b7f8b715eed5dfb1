/*
 * Lets the user type a place keyword and pick one of the suggestions returned for it, sending the
 * chosen Tip back to the caller as the "tip" extra of a RESULT_OK intent. Each text change stores
 * the trimmed keyword in mLatestKeyword and fires a new Inputtips request. Each callback drops any
 * reply whose keyword no longer matches that field, so only the newest request fills the list. The
 * optional "cityCode" extra narrows the requests, and touching the list hides the soft keyboard.
 */
package com.solnorix.map.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.solnorix.map.R;
import com.solnorix.map.adapter.KeywordListAdapter;

import java.util.List;

public class WLKeywordInputActivity extends Activity {
    /**
     * 头部视图
     */
    private ImageView mBackButton;
    private TextView mtitleTextView;

    private EditText mKeywordEditText;
    private ListView mListView;
    private ProgressBar mProgressBar;
    private KeywordListAdapter mKeywordListAdapter;

    /**
     * City code from the caller's intent. A null value is replaced by an empty string before the
     * first request is sent.
     */
    private String mCityCode;

    /**
     * Newest trimmed keyword typed. Replies for older keywords can arrive after newer ones, so
     * each callback compares its own keyword against this field before touching the list.
     */
    private String mLatestKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.keyword_input_activity);
        mCityCode = getIntent().getStringExtra("cityCode");
        initView();
    }

    private void initView() {
        mBackButton = (ImageView) findViewById(R.id.headview_back_imageview);
        mtitleTextView = (TextView) findViewById(R.id.headview_title_textview);
        mListView = (ListView) findViewById(R.id.keyword_input_listview);
        mKeywordEditText = (EditText) findViewById(R.id.keyword_input_keyword_edittext);
        mProgressBar = (ProgressBar) findViewById(R.id.keyword_input_progress);
        mtitleTextView.setText(getString(R.string.select_address));
        mKeywordListAdapter = new KeywordListAdapter(this);

        mListView.setAdapter(mKeywordListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a row tap sets a result. The back button finishes without setResult, so the
                // caller then gets the default cancelled result.
                Tip tip = mKeywordListAdapter.getItem(position);

                Intent intent = new Intent();
                intent.putExtra("tip", tip);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard(v);
                // Returning false lets the list still scroll and handle item clicks after the
                // keyboard is hidden.
                return false;
            }
        });

        mKeywordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming turns "  park " into "park", and input made only of spaces counts as
                // empty.
                final String keyword = s.toString().trim();
                mLatestKeyword = keyword;
                Inputtips inputtips = new Inputtips(WLKeywordInputActivity.this, new Inputtips.InputtipsListener() {
                    @Override
                    public void onGetInputtips(List<Tip> tipList, int rCode) {
                        // Typing "ab" then "abc" fires two requests. If the "ab" reply comes back
                        // last, "ab" differs from mLatestKeyword "abc", so it is ignored and the
                        // progress bar is left to the newer reply.
                        if (!keyword.equals(mLatestKeyword)) {
                            return;
                        }
                        // Only rCode 1000 replaces the list. Any other code keeps the earlier
                        // suggestions but still hides the progress bar.
                        if (rCode == 1000) {
                            mKeywordListAdapter.setTipList(tipList);
                            mListView.setSelection(0);
                        }
                        mProgressBar.setVisibility(View.GONE);
                    }
                });

                // Clearing the field empties the list at once without a request. mLatestKeyword is
                // now empty, so a reply still pending for an earlier keyword is discarded.
                if (TextUtils.isEmpty(keyword)) {
                    mKeywordListAdapter.cleanTipList();
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    try {
                        if (mCityCode == null) {
                            mCityCode = "";
                        }
                        mProgressBar.setVisibility(View.VISIBLE);
                        inputtips.requestInputtips(keyword, mCityCode);
                    } catch (AMapException e) {
                        // A thrown request error is only printed.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Uses the window token of the touched view to hide whatever keyboard is open for this window.
     */
    private void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}

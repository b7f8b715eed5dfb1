/*
 * Searches parks by a text condition and returns the chosen park to the caller. The condition
 * comes either from the caller as the "searchCondition" extra, which hides the input row and
 * searches at once, or from the edit text when the search button is pressed. loadParks empties the
 * list, sends the condition as "text" in a ParkSearchTask, and the callback fills the list or
 * shows the no-data text. mParkInfos is shared by the adapter, the item click handler and the task
 * callback, so it is cleared and filled in place, never replaced. initList must run before any
 * loadParks call.
 */
package com.beltetia.client.activity.park_in;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.httptask.task.HttpTask;
import com.beltetia.client.R;
import com.beltetia.client.activity.BaseActivity;
import com.beltetia.client.adapter.ParkSearchAdapter;
import com.beltetia.client.adapter.parkinglot.BaseListAdapter;
import com.beltetia.client.bean.park_in.ParkInfo;
import com.beltetia.client.task.park.ParkSearchTask;
import com.beltetia.client.util2.StatItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParksearchActivity extends BaseActivity {
    /**
     * Created once in initList and never reassigned; the adapter holds this same list, so a list
     * view position indexes it directly.
     */
    private List<ParkInfo> mParkInfos;
    private BaseListAdapter mAdapter;
    /**
     * Empty means no condition yet; overwritten from the intent extra or from the trimmed edit
     * text.
     */
    private String mSearchCondition = "";
    @Bind(R.id.ll_parking_seachcondition)
    LinearLayout mLlSearchCondition;
    @Bind(R.id.btn_search)
    Button mSearchButton;
    @Bind(R.id.et_search_condition)
    EditText mSearchEditText;
    @Bind(R.id.lv_data)
    ListView mListView;
    @Bind(R.id.tv_no_data)
    TextView mNoDateTextView;
    @Bind(R.id.title)
    TextView mTitleTextView;
    @Bind(R.id.backImageView)
    ImageView mBackImageView;
    @Bind(R.id.btnPadHistory)
    Button mNewButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.park_search_list);
        ButterKnife.bind(this);
        showBackButton();
        // A caller-supplied condition hides the input row and the history button, and the search
        // then runs from onCreate without user input.
        if (getIntent().getStringExtra("searchCondition") != null) {
            mLlSearchCondition.setVisibility(View.GONE);
            mNewButton.setVisibility(View.GONE);
            mSearchCondition = getIntent().getStringExtra("searchCondition");
        }
        setListeners();
        initList();
        // This runs after initList, because loadParks needs mParkInfos and mAdapter to exist.
        if (!TextUtils.isEmpty(mSearchCondition)) {
            loadParks();
        }
    }

    private void showBackButton() {
        mBackImageView.setVisibility(View.VISIBLE);
    }

    private void setListeners() {
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                finish();
            }
        });
        mSearchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                search();
            }
        });
        mListView.setOnItemClickListener(new StatItemClickListener(

        ) {
            @Override
            protected void onPositionClick(int position) {
                Intent intent = new Intent();
                // The chosen park is returned under "park_info"; ParkInfo must be Serializable or
                // this cast throws ClassCastException.
                intent.putExtra("park_info", (Serializable) mParkInfos.get(position));
                // Result code 1, not RESULT_OK (-1), so callers must compare against 1.
                setResult(1, intent);
                finish();
            }
        });
    }


    private void initList() {
        mTitleTextView.setText(R.string.property_park_search);
        mParkInfos = new ArrayList<>();
        mAdapter = new ParkSearchAdapter(this, mParkInfos);
        mListView.setAdapter(mAdapter);
    }


    /**
     * 搜索
     */
    private void search() {
        // Trimmed first, so input of only spaces counts as empty and shows a toast instead of
        // searching.
        mSearchCondition = mSearchEditText.getText().toString().trim();
        hideKeyboard();
        if (TextUtils.isEmpty(mSearchCondition)) {
            showToast(getString(R.string.park_search));
        } else {
            loadParks();
        }
    }

    private void hideKeyboard() {
        InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        // When no view has focus there is no window token to use, and the keyboard is left alone.
        if (manager != null && ParksearchActivity.this.getCurrentFocus() != null)
            manager.hideSoftInputFromWindow(ParksearchActivity.this.getCurrentFocus().getWindowToken(), 0);
    }


    private void loadParks() {
        // Clearing and notifying before the request removes the previous results from screen while
        // the new request is pending.
        mParkInfos.clear();
        mAdapter.notifyDataSetChanged();
        Map<String, Object> params = new HashMap<String, Object>();
        // Without a condition the request carries no "text" key; the shown callers only get here
        // with a non-empty one.
        if (!TextUtils.isEmpty(mSearchCondition)) {
            params.put("text", mSearchCondition);
        }
        new ParkSearchTask(this) {
            @Override
            protected void onSucceed(List parkInfos) {
                // The task delivers a raw List; onParksLoaded treats its elements as ParkInfo
                // without a check.
                onParksLoaded(parkInfos);
            }

            protected void onParksLoaded(List<ParkInfo> parks) {
                // Runs the task's own success handling before this screen's list update.
                super.onSucceed(parks);
                mParkInfos.addAll(parks);
                mAdapter.notifyDataSetChanged();
                // Checked after addAll, so an empty response swaps the list for the no-data text,
                // and a non-empty one swaps them back.
                if (mParkInfos.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mNoDateTextView.setVisibility(View.VISIBLE);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    mNoDateTextView.setVisibility(View.GONE);
                }
            }
        }.execute(new HttpTask(params));
    }


}

/*
 * Search screen that takes one query string and opens ParkingSearchListActivity, with a search
 * type chosen by the "businessType" extra. initViews parses that extra, falls back to 1 when
 * parsing fails, and reports the exception. It then sets the input hint to match the type.
 * searchButton rejects an empty query. It sends type 1 as search type "5" and type 2 as "6", with
 * the text under "searchCondition".
 */
package com.beltetia.client.activity.parkinglot;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnorix.crash.CrashReporter;
import com.beltetia.client.R;
import com.beltetia.client.activity.BaseActivity;

/**
 * 查询停车场管理员界面
 */
public class ParkingSearchConditionActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView mTitle;//标题栏
    @Bind(R.id.backImageView)
    ImageView mBackImageView;//返回
    @Bind(R.id.btnPadHistory)
    Button mBtnHistroy;//搜索记录按钮
    @Bind(R.id.et_search_condition)
    EditText mEtSearchCondition;//查询条件
    @Bind(R.id.btn_searchButton)
    Button mBtnSearchButton;//查询按钮

    /**
     * Only 1 and 2 lead anywhere. Any other value leaves the layout's hint and makes the search
     * button do nothing.
     */
    private int businessType;//停车场业务类型

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parking_search_condition);
        ButterKnife.bind(this);

        initViews();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        mTitle.setText(R.string.search);//标题
        mBackImageView.setVisibility(View.VISIBLE);//返回按钮
        mBtnHistroy.setVisibility(View.GONE);//搜索记录按钮
        // The extra is a String. Integer.parseInt throws for null or non-numeric text, so a
        // missing "businessType" or one like "abc" becomes 1, while "2" parses to 2.
        try {
            businessType = Integer.parseInt(getIntent().getStringExtra("businessType"));
        } catch (Exception e) {
            businessType = 1;
            CrashReporter.report(e);
        }
        if (businessType == 1) {
            mEtSearchCondition.setHint(R.string.parking_search_boss);
        } else if (businessType == 2) {
            mEtSearchCondition.setHint(R.string.input_username);
        }

    }

    /**
     * Package-private so the generated binder in the same package can call it from the back icon's
     * click listener.
     */
    @OnClick(R.id.backImageView) void backButton() {
        finish();
    }

    /**
     * Called through the binder's debounced listener. An empty query shows a toast and goes no
     * further.
     */
    @OnClick(R.id.btn_searchButton) void searchButton() {

        String search = mEtSearchCondition.getText().toString();

        // Empty is checked first, so the type branches only ever see non-empty text.
        if (TextUtils.isEmpty(search)) {
            Toast.makeText(this, R.string.not_null_search_condition, Toast.LENGTH_SHORT).show();
        } else if (businessType == 1) {
            Intent intent = new Intent();
            intent.setClass(this, ParkingSearchListActivity.class);
            intent.putExtra("seach_type", String.valueOf(5));
            intent.putExtra("searchCondition", search);
            startActivity(intent);
        } else if (businessType == 2) {
            Intent intent = new Intent();
            intent.setClass(this, ParkingSearchListActivity.class);
            intent.putExtra("seach_type", String.valueOf(6));
            intent.putExtra("searchCondition", search);
            startActivity(intent);
        }
    }
}

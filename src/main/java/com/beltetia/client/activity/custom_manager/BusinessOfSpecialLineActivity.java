/*
 * Edits a list of related business entries for a logistics enterprise line and hands the edited
 * list back to the caller. start stores the list as a serializable extra and opens the screen for
 * a result. setupView reads that extra into the adapter. The save button writes the adapter's
 * current items under the same key and finishes with RESULT_OK.
 */
package com.beltetia.client.activity.custom_manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.utils.collections.CollectionUtils;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.enterprice_collect.bean.LogisticsEnterpriseRelateBusinessBean;
import com.beltetia.client.util2.StatClickListener;

import java.util.ArrayList;

/**
 *
 * 物流企业专线-相关业务.
 */
public class BusinessOfSpecialLineActivity extends AdminBaseActivity {

    private LogisticsBusinessAdapter adapter;

    @Bind(R.id.listview) SwipeMenuListView mListView;

    /**
     * The caller gets the edited list back in onActivityResult under the business_of_specialline
     * key with the requestCode given here.
     */
    public static void start(Activity activity, ArrayList<LogisticsEnterpriseRelateBusinessBean> businessList,int requestCode) {
        Intent intent = new Intent(activity,BusinessOfSpecialLineActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("business_of_specialline",businessList);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override protected int getTitleResourceId() {
        return R.string.relate_business_title;
    }

    @Override protected int getContentViewLayout() {
        return R.layout.act_business_of_specialline;
    }

    @Override protected void setupView() {
        ButterKnife.bind(this);
        super.setupView();

        mListView.setFootTextViewVisibility(View.GONE);

        adapter = new LogisticsBusinessAdapter(this, new LogisticsBusinessAdapter.LastItemCallback() {
            @Override public void onLastItemSelected() {
                mListView.setSelection(mListView.getBottom());
            }
        });
        mListView.setAdapter(adapter);

        Bundle bundle = getIntent().getExtras();
        // A missing extras bundle or a value of another type is caught here, and the screen opens
        // with an empty adapter.
        try {
            ArrayList<LogisticsEnterpriseRelateBusinessBean> businessList = (ArrayList<LogisticsEnterpriseRelateBusinessBean>) bundle.getSerializable(
                    "business_of_specialline");
            if (!CollectionUtils.isEmpty(businessList)) {
                adapter.setItems(businessList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override protected void registerListeners() {
        super.registerListeners();
        findViewById(R.id.btn_save).setOnClickListener(new StatClickListener() {
            @Override protected void onClick() {
                // Reuses the launching intent as the result. putExtras replaces only the
                // business_of_specialline entry, so the caller's other extras come back unchanged.
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("business_of_specialline", adapter.getItems());
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}

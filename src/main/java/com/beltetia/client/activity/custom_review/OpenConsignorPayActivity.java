/*
 * Screen that switches on consignor fee payment for one record. It takes four ids from the
 * launching intent and closes at once if any is missing. A tap on the enable view sends the ids,
 * with open set to 1, through OpenConsignorPayFeeTask. On success it returns RESULT_OK with a
 * refresh flag so the caller can reload, then closes.
 */
package com.beltetia.client.activity.custom_review;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.activity.custom_review.task.OpenConsignorPayFeeTask;
import com.beltetia.client.util2.MapBuilder;

import java.util.Map;

public class OpenConsignorPayActivity extends AdminBaseActivity {

    @Bind(R.id.tv_enable)
    TextView mTvEnable;

    private String userId = "";
    private String domainId = "";
    private String recordId = "";
    private String taskId = "";

    @Override
    protected int getTitleResourceId() {
        return R.string.title_open_consignor_pay;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_open_consignor_pay;
    }

    @Override
    protected void parseIntentExtrasData(Intent intent) {
        // getStringExtra returns null for an absent key, which replaces the empty defaults;
        // TextUtils.isEmpty treats null and empty alike.
        userId = intent.getStringExtra("userId");
        domainId = intent.getStringExtra("domainId");
        recordId = intent.getStringExtra("recordId");
        taskId = intent.getStringExtra("taskId");
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(domainId) || TextUtils.isEmpty(recordId) || TextUtils.isEmpty(taskId)) {
            this.finish();
        }
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        mTvEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitOpen();
            }
        });
    }

    private void submitOpen() {
        OpenConsignorPayFeeTask task = new OpenConsignorPayFeeTask(OpenConsignorPayActivity.this) {
            @Override
            protected void onSucceed(Void data) {
                // The result is set before finish so the launching screen receives it; the refresh
                // extra tells that screen to reload.
                super.onSucceed(data);
                Intent data2 = new Intent();
                data2.putExtra("refresh", true);
                OpenConsignorPayActivity.this.setResult(RESULT_OK, data2);
                OpenConsignorPayActivity.this.finish();
            }
        };
        Map<String, Object> params = MapBuilder.of("userId", userId)
                .put("domainId", domainId)
                .put("recordId", recordId)
                .put("taskId", taskId)
                .put("open", 1).build();
        task.requestOpenPayFee(params);

    }
}

/*
 * Searches accounts by mobile number and binds a chosen one to the consignor named by the
 * launching intent's userId, domainId, taskId and recordId extras. Search results fill the list
 * shown by RelatedConsignorAdapter, whose row button here acts as an add button. Tapping it sends
 * a bind request and, on success, finishes with RESULT_OK and the account under the "data" extra.
 */
package com.beltetia.client.consignor.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.solnorix.httptask.task.HttpTask;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.utils.LogUtil;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.consignor.api.BindConsignorTask;
import com.beltetia.client.consignor.api.SearchAccountsTask;
import com.beltetia.client.consignor.bean.ConsignorRelatedAccount;
import com.beltetia.client.searchdriverorconsignor.SearchBar;
import com.beltetia.client.searchdriverorconsignor.SearchListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddRelatedConsignorActivity extends AdminBaseActivity implements SearchListener{

    /**
     * Backing list handed to the adapter; search results reach the adapter through replaceAll.
     */
    private final ArrayList<ConsignorRelatedAccount> accounts = new ArrayList<ConsignorRelatedAccount>();
    private RelatedConsignorAdapter adapter;

    /**
     * 以下为从启动Intent读取的参数
     */
    private String userId;
    private String domainId;
    private String taskId;
    private String recordId;

    @Override
    protected int getTitleResourceId() {
        return R.string.add_related_consignor;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.add_related_consignor;
    }

    @Override
    protected void setupView() {
        super.setupView();
        initViews();
    }

    @Override
    protected void parseIntentExtrasData(Intent intent) {
        super.parseIntentExtrasData(intent);
        userId = intent.getStringExtra("userId");
        domainId = intent.getStringExtra("domainId");
        taskId = intent.getStringExtra("taskId");
        recordId = intent.getStringExtra("recordId");
    }

    private void initViews() {
        SearchBar searchBar = (SearchBar)findViewById(R.id.sv_search_view);
        SwipeMenuListView listView = (SwipeMenuListView)findViewById(R.id.swipemenu_listview);

        searchBar.setInputHint(getString(R.string.input_phone_hint));
        searchBar.setSearchListener(this);

        adapter = new RelatedConsignorAdapter(this, R.layout.consignor_relation_list_item, accounts);
        // Uses the shared adapter's relieve callback slot, but here the button binds the tapped
        // account instead of unbinding it.
        adapter.setRelieveListener(new RelatedConsignorAdapter.RelieveClickListener() {
            @Override
            public void onRelieveClick(int position) {
                bindAccount(position);
            }
        }, getString(R.string.add_related_consignor));

        listView.setAdapter(adapter);
    }

    private void bindAccount(int position) {
        // Captured as final so the success callback returns exactly the tapped account, even if a
        // later search replaces the list before the response arrives.
        final ConsignorRelatedAccount account = (ConsignorRelatedAccount) adapter.getItem(position);
        Map<String, String> params = new HashMap<String, String>();
        // Both ids use the domainId_userId form; for example, domain 1 and user 42 give "1_42".
        // uid is the selected account, and targetUid is the consignor from the intent.
        params.put("uid", account.domainId + "_" + account.userId);
        params.put("targetUid", domainId + "_" + userId);
        params.put("taskId", taskId);
        params.put("recordId", recordId);
        new BindConsignorTask(this) {
            @Override
            protected void onSucceed(Void result) {
                super.onSucceed(result);
                returnResult(account);
            }
        }.execute(new HttpTask(params));
    }

    private void returnResult(ConsignorRelatedAccount account) {
        // The launching intent is reused as the result carrier, so the caller gets the account
        // under "data" alongside the original extras.
        Intent intent = getIntent();
        intent.putExtra("data", account);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSearch(final String content) {
        // Empty input sends no request and leaves the current results on screen.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", content);

        new SearchAccountsTask(this) {
            @Override
            protected void onSucceed(List<ConsignorRelatedAccount> result) {
                super.onSucceed(result);
                adapter.replaceAll(result);
            }
        }.execute(new HttpTask(params));
    }

    @Override
    public void onSearchClear() {
        // Clearing the search only logs; the previous results stay listed.
        LogUtil.logDebug("doClear");
    }

}

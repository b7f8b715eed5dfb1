/*
 * Shows one consignor's own account in a header and every other related account in a swipe list,
 * and lets the user unbind accounts or add new ones. Unbinding runs through a confirmation dialog,
 * then UnbindConsignorTask, then removal of the row. Adding opens AddRelatedConsignorActivity for
 * a result and puts the returned account at the top. The userId, domainId, taskId and recordId
 * extras identify the consignor in every request.
 */
package com.beltetia.client.consignor.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.dialog.CommonDialog;
import com.solnorix.dialog.DialogBuilder;
import com.solnorix.dialog.callback.DialogClickListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.consignor.api.RelationAccountsTask;
import com.beltetia.client.consignor.api.UnbindConsignorTask;
import com.beltetia.client.consignor.bean.ConsignorRelatedAccount;
import com.beltetia.client.domain.Domain;
import com.beltetia.client.helper.ImageDisplayHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 委托人关联列表
 */
public class ConsignorRelationListActivity extends AdminBaseActivity {

    /**
     * Handed to the adapter; this activity also inserts into it directly and then calls
     * notifyDataSetChanged.
     */
    private final ArrayList<ConsignorRelatedAccount> relatedAccounts = new ArrayList<ConsignorRelatedAccount>();
    private RelatedConsignorAdapter adapter;

    private String userId;
    private String domainId;
    private String recordId;
    private String taskId;
    SwipeMenuListView listView;
    ImageView headImage;
    TextView nameText;
    TextView mobileText;
    TextView domainText;
    TextView managerText;

    @Override
    protected int getTitleResourceId() {
        return R.string.consignor_relation_list;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.consignor_relation_list;
    }

    @Override
    protected void parseIntentExtrasData(Intent intent) {
        super.parseIntentExtrasData(intent);
        userId = intent.getStringExtra("userId");
        domainId = intent.getStringExtra("domainId");
        recordId = intent.getStringExtra("recordId");
        taskId = intent.getStringExtra("taskId");
    }

    @Override
    protected void setupView() {
        super.setupView();
        // initViews runs before loadRelations so that headImage, listView and the adapter exist
        // when the response callback writes into them.
        initViews();
        loadRelations();
    }

    private void loadRelations() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("domainId", domainId);

        new RelationAccountsTask(this) {

            @Override
            protected void onSucceed(List<ConsignorRelatedAccount> result) {
                super.onSucceed(result);

                // 当前委托人自身的账号单独展示在顶部，不放入列表
                ConsignorRelatedAccount consignor = null;
                // The header account is the first entry whose numeric userId, turned into text,
                // equals the userId extra; for example, the extra "42" matches userId 42. Any
                // later match stays in the list.
                for (ConsignorRelatedAccount account : result) {
                    if (userId.equals(String.valueOf(account.userId))) {
                        consignor = account;
                        // Breaking right after the removal keeps the for-each iterator from
                        // advancing over a modified list, which would throw
                        // ConcurrentModificationException.
                        result.remove(account);
                        break;
                    }
                }

                if (consignor != null) {
                    showAccount(consignor);
                }

                // This appends, so an account prepended by onActivityResult before the response
                // arrives stays ahead of the loaded ones.
                relatedAccounts.addAll(result);
                // An empty result shows the no-relation message instead of refreshing the adapter.
                if (relatedAccounts.isEmpty()) {
                    listView.setEmpty(getString(R.string.no_relation_account));
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }.execute(new HttpTask(params));
    }

    public void showAccount(ConsignorRelatedAccount account) {
        ImageDisplayHelper.displayImageWithOptions(account.figureUrl, headImage,
                ImageDisplayHelper.createImageOptionsWithMemory(R.drawable.default_head_pic, false, false));
        nameText.setText(account.realname);
        mobileText.setText(account.mobile);
        domainText.setText(Domain.getChineseNameByCode(account.domainId));
        // The manager line needs both empName and workNo, and preBind picks the pre-bind format.
        // For example, empName "E", workNo "7" and preBind true fill pro_manager_format with those
        // two values. An empty workNo shows label_no_follow_employee instead.
        if (!TextUtils.isEmpty(account.empName) && !TextUtils.isEmpty(account.workNo)) {
            if (account.preBind) {
                managerText.setText(getString(R.string.pro_manager_format, account.empName, account.workNo));
            } else {
                managerText.setText(getString(R.string.manager_format, account.empName, account.workNo));
            }
        } else {
            managerText.setText(R.string.label_no_follow_employee);
        }
    }

    private void initViews() {
        headImage = (ImageView)findViewById(R.id.iv_head);
        nameText = (TextView)findViewById(R.id.tv_name);
        mobileText = (TextView)findViewById(R.id.tv_mobile);
        domainText = (TextView)findViewById(R.id.tv_domain);
        managerText = (TextView)findViewById(R.id.tv_manager);
        listView = (SwipeMenuListView) findViewById(R.id.swipemenu_listview);

        // The title bar's right button becomes the add button, which onRightBtnClick handles.
        mTitleBarWidget.setRightBtnText(getString(R.string.label_add));

        adapter = new RelatedConsignorAdapter(this, R.layout.consignor_relation_list_item, relatedAccounts);
        adapter.setRelieveListener(new RelatedConsignorAdapter.RelieveClickListener() {
            @Override
            public void onRelieveClick(int position) {
                confirmRelieve(position);
            }
        }, getString(R.string.relieve_relation));

        listView.setAdapter(adapter);
    }

    private void confirmRelieve(final int position) {
        ConsignorRelatedAccount item = (ConsignorRelatedAccount) adapter.getItem(position);

        // The prompt names the account by realname, falling back to mobile when realname is empty.
        final DialogParams dialogParams = new DialogParams(getString(R.string.prompt),
                getString(R.string.relieve_relation_dialog,
                        TextUtils.isEmpty(item.realname) ? item.mobile : item.realname),
                DialogLevel.ALERT, getString(R.string.cancel), getString(R.string.ok));

        DialogBuilder.create(this, dialogParams, new DialogClickListener() {
            @Override
            public void onLeftBtnClick(CommonDialog commonDialog, View view) {
                commonDialog.dismiss();
            }

            @Override
            public void onRightBtnClick(CommonDialog commonDialog, View view) {
                // Confirming starts the unbind request for the same row position.
                relieveAccount(position);
            }
        }).show();
    }

    @Override
    public void onRightBtnClick(View view) {
        super.onRightBtnClick(view);
        // Forwards the consignor's ids because the bind request built there sends them as
        // targetUid, taskId and recordId.
        Intent intent = new Intent(this, AddRelatedConsignorActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("domainId", domainId);
        intent.putExtra("taskId", taskId);
        intent.putExtra("recordId", recordId);
        startActivityForResult(intent, 0x11);
    }

    private void relieveAccount(final int position) {
        // Captured as final so the callback below removes this account, not whatever sits at
        // position when the request finishes.
        final ConsignorRelatedAccount account = (ConsignorRelatedAccount) adapter.getItem(position);
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", account.domainId + "_" + account.userId);
        params.put("taskId", taskId);
        params.put("recordId", recordId);
        params.put("targetUid", domainId + "_" + userId);
        new UnbindConsignorTask(this) {
            @Override
            protected void onSucceed(Void result) {
                super.onSucceed(result);
                // Removes the unbound account at its current position.
                int index = relatedAccounts.indexOf(account);
                // The index is looked up again because an entry prepended by onActivityResult
                // shifts positions while the request runs. A result of -1 means the account is
                // already gone, and nothing is removed.
                if (index >= 0) {
                    adapter.remove(index);
                }
            }
        }.execute(new HttpTask(params));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK result is treated as a newly bound account; other result codes change
        // nothing.
        if (resultCode == RESULT_OK) {
            ConsignorRelatedAccount account = (ConsignorRelatedAccount) data.getSerializableExtra("data");
            // Inserting at index 0 puts the new account at the top and shifts every existing
            // position by one.
            relatedAccounts.add(0, account);
            adapter.notifyDataSetChanged();
        }
    }
}

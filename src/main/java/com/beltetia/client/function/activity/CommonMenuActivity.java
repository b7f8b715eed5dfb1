/*
 * Lists the function groups of one function id in an expandable list and sends a tapped child
 * entry to FunctionRouter. The title and id come from intent extras. The id arrives as a string
 * and is parsed, so a missing or non-numeric extra leaves functionId at -1, and initData then
 * loads nothing. setupView builds the adapter over the functionGroups list. A successful load
 * refills that list, notifies the adapter and expands every group. The title bar shows titleName
 * only when it is non-empty.
 */
package com.beltetia.client.function.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.solnorix.admin.commons.bean.Function;
import com.solnorix.admin.commons.bean.FunctionGroup;
import com.solnorix.crash.CrashReporter;
import com.solnorix.utils.thirdparty.ThirdPartyUtils;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.callback.Result;
import com.beltetia.client.callback.ResultCallback;
import com.beltetia.client.function.bean.FunctionGroupBean;
import com.beltetia.client.function.cache.FunctionGroupCache;
import com.beltetia.client.helper.FunctionRouter;

import java.util.ArrayList;
import java.util.List;

public class CommonMenuActivity extends AdminBaseActivity {

    ExpandableListView expandableListView;

    MenuExpandableAdapter adapter;

    /**
     * Passed to MenuExpandableAdapter in setupView and refilled in place by setGroupData. It can
     * hold FunctionGroupBean items because they are added here as FunctionGroup.
     */
    private final ArrayList<FunctionGroup> functionGroups = new ArrayList<>();

    private String titleName;
    /**
     * -1 means no id; initData loads only when the value is zero or more.
     */
    private long functionId = -1;

    @Override
    protected int getContentViewLayout() {
        return R.layout.base_menu_layout;
    }

    @Override
    protected int getTitleResourceId() {
        // Returns 0 rather than a string resource; setupView sets the visible title from titleName
        // instead.
        return 0;
    }

    @Override
    protected void parseIntentExtrasData(Intent intent) {
        super.parseIntentExtrasData(intent);
        try {
            titleName = intent.getStringExtra("titleName");
            // titleName is read first, so it stays set even when this parse throws. A null or
            // non-numeric extra makes parseLong throw, the exception is reported, and functionId
            // keeps -1.
            functionId =  Long.parseLong(intent.getStringExtra("function_id"));
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(e);
        }
    }

    @Override
    protected void initData(boolean isRefresh) {
        super.initData(isRefresh);
        if (functionId >= 0) {
            FunctionGroupCache.getInstance().loadFunctionGroups(functionId, new ResultCallback<List<FunctionGroupBean>>() {
                @Override
                public void onResult(Result<List<FunctionGroupBean>> result) {
                    List<FunctionGroupBean> list = result.data;
                    // A failed load leaves the current list unchanged.
                    if (!result.success) {
                        return;
                    }
                    setGroupData(list);
                }
            });
        }
    }

    private void setGroupData(List<FunctionGroupBean> list) {
        functionGroups.clear();
        functionGroups.addAll(list);
        adapter.notifyDataSetChanged();
        // Expands each index from 0 to size-1; for example, three groups open groups 0, 1 and 2.
        for (int i = 0; i < functionGroups.size(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    @Override
    protected void setupView() {
        super.setupView();
        expandableListView = (ExpandableListView) findViewById(R.id.expand_lv);
        adapter = new MenuExpandableAdapter(CommonMenuActivity.this, functionGroups);
        expandableListView.setAdapter(adapter);
        if (!TextUtils.isEmpty(titleName)) {
            mTitleBarWidget.setTitleText(titleName);
        }
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int childGroup, int child, long row) {
                // The adapter's child is cast to Function, and returning true marks the click as
                // handled.
                Function function = (Function) adapter.getChild(childGroup, child);
                openFunction(function);
                return true;
            }
        });

        // Groups are always expanded; swallow clicks so they cannot collapse
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });
    }


    private void openFunction(Function function) {
        FunctionRouter.navigate(this, function);
    }

    @Override
    public String getAlias() {
        // Formats the normalized titleName into the page suffix string resource.
        return getString(R.string.format_suffix_page, ThirdPartyUtils.normalize(titleName));
    }

    @Override
    public String getModuleName() {
        return getString(R.string.pv_entrance_statistics);
    }
}

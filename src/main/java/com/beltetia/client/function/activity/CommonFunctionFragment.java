/*
 * Shows the function groups for one function id as a four-column grid inside a pull-to-refresh
 * layout. newInstance stores the id and title in the arguments. initView binds the views, reads
 * those arguments and connects the adapter to a list the fragment owns. lazyLoad runs the first
 * load through FunctionGroupCache, and each pull-down runs it again with the refresh flag set. A
 * successful result replaces the list's contents in place and notifies the adapter. The spinner
 * stops whether the load succeeds or not.
 */
package com.beltetia.client.function.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.fragment.BaseLazyFragment;
import com.beltetia.client.R;
import com.beltetia.client.callback.Result;
import com.beltetia.client.callback.ResultCallback;
import com.beltetia.client.function.bean.FunctionGroupBean;
import com.beltetia.client.function.cache.FunctionGroupCache;

import java.util.ArrayList;
import java.util.List;

public class CommonFunctionFragment extends BaseLazyFragment {

    private Activity activity;

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Bind(R.id.tv_title)
    TextView mTvTitle;

    FunctionGroupAdapter adapter;

    /**
     * Filled and cleared in place rather than replaced, and passed to adapter.setGroups once in
     * initView.
     */
    private final List<FunctionGroupBean> functionGroups = new ArrayList<>();

    /**
     * Set to -1 when the arguments carry no id.
     */
    private long functionId;

    public static CommonFunctionFragment newInstance(long functionId, String title) {
        CommonFunctionFragment fragment = new CommonFunctionFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("function_id", functionId);
        bundle.putString("function_title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_function_fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    protected void initView(View view) {
        // Binding comes first because the rest of this method uses the bound fields.
        ButterKnife.bind(this, view);
        super.initView(view);
        // Expects arguments as written by newInstance; without them getArguments() returns null
        // and this call throws.
        functionId = getArguments().getLong("function_id", -1);
        mTvTitle.setText(getArguments().getString("function_title"));
        adapter = new FunctionGroupAdapter<>(activity);
        GridLayoutManager manager = new GridLayoutManager(activity, 4);
        manager.setSpanSizeLookup(new SectionSpanSizeLookup(adapter, manager));
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        adapter.setGroups(functionGroups);
    }

    @Override
    protected void lazyLoad() {
        loadData(false);
    }

    private void loadData(boolean isRefresh) {
        FunctionGroupCache.getInstance().loadFunctionGroups(functionId, isRefresh, new ResultCallback<List<FunctionGroupBean>>() {
            @Override
            public void onResult(Result<List<FunctionGroupBean>> result) {
                // The result can arrive after the view is destroyed. ButterKnife.unbind in
                // onDestroyView sets mSwipeRefreshLayout to null, so this check keeps the callback
                // from touching a torn-down view.
                if (!isAdded() || isDetached() || mSwipeRefreshLayout == null) {
                    return;
                }
                // On failure the previously shown groups stay on screen.
                if (result.success) {
                    functionGroups.clear();
                    functionGroups.addAll(result.data);
                    adapter.notifyDataSetChanged();
                }
                // Runs on success and on failure so that a failed refresh does not leave the
                // spinner running.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields to null, which the null check in loadData's callback relies
        // on.
        ButterKnife.unbind(this);
    }

    @Override
    public String getModuleName() {
        return getString(R.string.pv_entrance_statistics);
    }
}

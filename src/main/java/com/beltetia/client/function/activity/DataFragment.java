/*
 * Shows two grids of functions, business and achievement, filled from the first two function
 * groups of one function id, with pull-to-refresh. initView reads the id and title from the
 * arguments and gives each grid an adapter over its own list. lazyLoad runs the first load, and a
 * pull-down reloads with the refresh flag set. Loaded groups replace the list contents in place,
 * and each section is hidden when its list is empty. A failed load hides both sections. The
 * spinner stops after every result that arrives while the fragment is still added.
 */
package com.beltetia.client.function.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.admin.commons.bean.FunctionGroup;
import com.solnorix.fragment.BaseLazyFragment;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.widget.WrapHeightGridView;
import com.beltetia.client.R;
import com.beltetia.client.callback.Result;
import com.beltetia.client.callback.ResultCallback;
import com.beltetia.client.function.bean.FunctionBean;
import com.beltetia.client.function.bean.FunctionGroupBean;
import com.beltetia.client.function.cache.FunctionGroupCache;

import java.util.ArrayList;
import java.util.List;

public class DataFragment extends BaseLazyFragment {

    @Bind(R.id.gv_business)
    WrapHeightGridView mGvBusiness;
    @Bind(R.id.gv_achievement)
    WrapHeightGridView mGvAchievement;
    @Bind(R.id.srl_swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.ll_business)
    LinearLayout mLlBusiness;
    @Bind(R.id.ll_achievement)
    LinearLayout mLlAchieve;
    @Bind(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Created once in initView, and after that only cleared and refilled, because each adapter is
     * constructed over its list.
     */
    private List<FunctionBean> businessList;
    private List<FunctionBean> achievementList;
    private FunctionNormalAdapter businessAdapter;
    private FunctionNormalAdapter achievementAdapter;

    /**
     * Set to -1 when the arguments carry no id.
     */
    private long functionId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_data_layout;
    }

    @Override
    protected void lazyLoad() {
        loadData(false);
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        super.initView(view);
        // Reads the same argument keys that CommonFunctionFragment.newInstance writes; with no
        // arguments set, getArguments() returns null and this line throws.
        functionId = getArguments().getLong("function_id", -1);
        mTvTitle.setText(getArguments().getString("function_title"));
        businessList = new ArrayList<>();
        achievementList = new ArrayList<>();
        businessAdapter = new FunctionNormalAdapter(getActivity(), R.layout.activity_content_item, businessList);
        achievementAdapter = new FunctionNormalAdapter(getActivity(), R.layout.activity_content_item, achievementList);
        mGvBusiness.setAdapter(businessAdapter);
        mGvAchievement.setAdapter(achievementAdapter);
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

    private void loadData(boolean isRefresh) {
        FunctionGroupCache.getInstance().loadFunctionGroups(functionId, isRefresh, new ResultCallback<List<FunctionGroupBean>>() {
            @Override
            public void onResult(Result<List<FunctionGroupBean>> result) {
                // Ignores results that arrive after the fragment has left its activity.
                if (!isAdded() || isDetached()) {
                    return;
                }
                if (result.success) {
                    updateData(result.data);
                } else {
                    // Hides both sections on failure, even if an earlier load had filled them.
                    mLlBusiness.setVisibility(View.GONE);
                    mLlAchieve.setVisibility(View.GONE);
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    // The first group fills the business grid, the next one the achievement grid
    private void updateData(List<FunctionGroupBean> groups) {
        if (!CollectionUtils.isEmpty(groups)) {
            // Removes the first group from the passed list itself, which moves the achievement
            // group to index 0. For example, [A, B, C] becomes [B, C]: A fills the business grid,
            // B fills the achievement grid, and C is not shown.
            FunctionGroup businessGroup = groups.remove(0);
            businessList.clear();
            businessList.addAll(businessGroup.getFunctionList());
            businessAdapter.notifyDataSetChanged();
            if (CollectionUtils.isEmpty(businessList)) {
                mLlBusiness.setVisibility(View.GONE);
            } else {
                mLlBusiness.setVisibility(View.VISIBLE);
            }
            // With only one group this block is skipped, so the achievement grid and its
            // visibility keep whatever the previous load set.
            if (!CollectionUtils.isEmpty(groups)) {
                achievementList.clear();
                achievementList.addAll(groups.get(0).getFunctionList());
                achievementAdapter.notifyDataSetChanged();
                if (CollectionUtils.isEmpty(achievementList)) {
                    mLlAchieve.setVisibility(View.GONE);
                } else {
                    mLlAchieve.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // An empty group list hides both sections.
            mLlBusiness.setVisibility(View.GONE);
            mLlAchieve.setVisibility(View.GONE);
        }
    }

}

package com.beltetia.client.activity.workbench;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.utils.LogUtil;
import com.solnorix.utils.thirdparty.TextConverter;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.view.PagerSlidingTabStrip;

import java.util.ArrayList;

public class TaskHistoryActivity extends AdminBaseActivity implements DriverVisitHistoryFragment.OnFilterChangedListener,WorkTaskTodoListFragment.OnFilterChangedListener{

    @Bind(R.id.pager_sliding_tab)
    PagerSlidingTabStrip mPagerSlidingTab;
    @Bind(R.id.viewpager)
    ViewPager mViewpager;

    private WorkTaskTodoListFragment firstFragment;
    private DriverVisitHistoryFragment secondFragment;
    /**
     * Gives the tab labels and the page count; their order must match the order of the fragments
     * list.
     */
    private final String[] titles = {"复盘记录", "司机回访"};
    /**
     * Index equals page position; getItem and the click handler both rely on the same instances.
     */
    public ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Starts at 0 and changes only in onPageSelected, so clicks before any swipe go to the first
     * page.
     */
    private int currentPage ;

    @Override
    protected int getTitleResourceId() {
        return R.string.historical_task;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_task_history;
    }

    @Override
    protected void setupView() {
        super.setupView();
        ButterKnife.bind(this);
        firstFragment = WorkTaskTodoListFragment.newInstance();
        secondFragment = DriverVisitHistoryFragment.newInstance();
        fragments.add(firstFragment);
        fragments.add(secondFragment);
        TaskPagerAdapter adapter = new TaskPagerAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(adapter);
        // With two pages, a limit of 2 keeps both fragments alive while the other page is shown.
        mViewpager.setOffscreenPageLimit(2);
        mPagerSlidingTab.setViewPager(mViewpager);
        // The button shows from the start, but updateRightButton sets its text only after a page
        // selection or a filter change.
        mTitleBarWidget.setRightBtnVisibility(View.VISIBLE);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtil.logDebug("onPageScrolled");
            }

            @Override
            public void onPageSelected(int position) {
                // Reads the filter of the newly shown fragment so the button label matches that
                // page rather than the previous one.
                currentPage = position;
                boolean unScoreOnly = false;
                if (position == 0) {
                   unScoreOnly = firstFragment.getUnScoreOnly();
                } else if (position == 1) {
                    unScoreOnly = secondFragment.getUnScoreOnly();
                }
                mTitleBarWidget.setRightBtnVisibility(View.VISIBLE);
                updateRightButton(unScoreOnly);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtil.logDebug("onPageScrollStateChanged");
            }
        });
    }

    @Override
    public void onRightBtnClick(View v) {
        super.onRightBtnClick(v);
        // Only the visible page's fragment reloads; any other currentPage value does nothing.
        if (currentPage==0){
            firstFragment.reload();
        }else if (currentPage==1){
            secondFragment.reload();
        }
    }

    @Override
    public void onFilterChanged(boolean unScoreOnly) {
        updateRightButton(unScoreOnly);
    }
    /**
     * When the page shows only unscored items the label offers show_all_str, otherwise
     * show_evalue_str; the color ac_1 is applied in both cases.
     */
    private void updateRightButton(boolean unScoreOnly) {
        if (unScoreOnly) {
            mTitleBarWidget.setRightBtnText(getString(R.string.show_all_str));
        } else {
            mTitleBarWidget.setRightBtnText(getString(R.string.show_evalue_str));
        }
        mTitleBarWidget.setRightBtnTextColor(getResources().getColor(R.color.ac_1));
    }

    class TaskPagerAdapter extends FragmentPagerAdapter {
        public TaskPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance so the pager shows the same fragments the activity
            // reloads; a new instance is made only when the stored entry is null.
            Fragment fragment =
                    fragments.get(position) != null ? fragments.get(position) : (position == 0)
                            ? WorkTaskTodoListFragment.newInstance() : DriverVisitHistoryFragment.newInstance();
            return fragment;
        }
    }

    @Override
    public String getAlias() {
        // Formats the converted historical_task title into the format_suffix_page string.
        return getString(R.string.format_suffix_page, TextConverter.convert(getString(R.string.historical_task)));
    }

    @Override
    public String getModuleName() {
        return getString(R.string.pv_entrance_statistics);
    }

}

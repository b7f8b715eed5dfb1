/*
 * Shows the user's freight in two swipeable tabs, active and closed, each a CargoFragment for one
 * cargo type. setupPager fills the tab and fragment lists through initTabs and wires the pager to
 * the adapter and the TitleIndicator. It also registers the activity as page listener, so scroll
 * offsets and page switches drive the indicator. The title bar's right button flips a select mode
 * that is broadcast through NumberIndexHolder rather than passed to the fragments directly.
 */
package com.beltetia.client.activity.agent_information.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.solnorix.utils.collections.CollectionUtils;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.activity.agent_information.manager.CargoManager;
import com.beltetia.client.activity.agent_information.manager.NumberIndexHolder;
import com.beltetia.client.view.TitleIndicator;
import com.beltetia.client.view.ViewPagerCompat;

import java.util.ArrayList;
import java.util.List;

public class MyFreightActivity extends AdminBaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Page the pager is on or moving to; updated on each page selection.
     */
    protected int currentIndex = 0;
    /**
     * Page last seen at rest; set at setup and whenever scrolling goes idle.
     */
    protected int lastSettledIndex = -1;
    protected TitleIndicator indicator;
    public ViewPagerCompat pager;
    protected ArrayList<TitleIndicator.TabInfo> tabs = new ArrayList<TitleIndicator.TabInfo>();
    protected TabPagerAdapter adapter = null;
    /**
     * Fragments by position. The list must match tabs in length and order, because getCount reads
     * tabs while getItem reads this list.
     */
    protected ArrayList<Fragment> fragments = null;
    private boolean selectMode;

    @Override
    protected int getTitleResourceId() {
        return R.string.my_freight;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.my_freight_activity;
    }

    @Override
    protected void setupView() {
        super.setupView();
        setupPager();
        mTitleBarWidget.setRightBtnText(getString(R.string.freight_select_mode));
        mTitleBarWidget.setRightBtnVisibility(View.VISIBLE);
    }

    /**
     * The title bar's right button enters the lists' select mode (2: bulk close, resend, delete)
     * and leaves it again (3).
     */
    @Override
    public void onRightBtnClick(View view) {
        super.onRightBtnClick(view);
        selectMode = !selectMode;
        mTitleBarWidget.setRightBtnText(getString(selectMode ? R.string.cancel : R.string.freight_select_mode));
        NumberIndexHolder.getInstance().notifyListeners(selectMode ? 2 : 3);
    }

    private void setupPager() {
        fragments = new ArrayList<>();
        currentIndex = initTabs(tabs, fragments);
        adapter = new TabPagerAdapter(getSupportFragmentManager(), tabs);
        pager = (ViewPagerCompat) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        // A limit equal to the tab count keeps both list pages alive while swiping.
        pager.setOffscreenPageLimit(tabs.size());
        indicator = (TitleIndicator) findViewById(R.id.pager_indicator);
        indicator.init(currentIndex, tabs, pager);
        pager.setCurrentItem(currentIndex);
        lastSettledIndex = currentIndex;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Converts to an absolute pixel offset: with width 1080, margin 0, position 1 and 200 px
        // into the swipe, the indicator gets 1280.
        indicator.onScrolled((pager.getWidth() + pager.getPageMargin()) * position + positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        indicator.onSwitched(position);
        currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            lastSettledIndex = currentIndex;
        }
    }

    /**
     * Fills both lists in the same order and returns the index to open on, which is always 0 here.
     */
    protected int initTabs(List<TitleIndicator.TabInfo> tabs, ArrayList<Fragment> fragments) {
        int current = 0;
        tabs.add(new TitleIndicator.TabInfo(0, getResources().getString(R.string.msg_state_active), CargoFragment.class));
        tabs.add(new TitleIndicator.TabInfo(1, getResources().getString(R.string.msg_state_closed), CargoFragment.class));

        fragments.add(CargoFragment.newInstance(null, CargoManager.CargoType.POSTING));
        fragments.add(CargoFragment.newInstance(null,
                CargoManager.CargoType.CLOSED));

        return current;
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {
        ArrayList<TitleIndicator.TabInfo> tabList = null;

        public TabPagerAdapter(FragmentManager fragmentManager, ArrayList<TitleIndicator.TabInfo> tabList) {
            super(fragmentManager);
            this.tabList = tabList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat each page as changed on notifyDataSetChanged and
            // build it again.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return CollectionUtils.isEmpty(tabList) ? 0 : tabList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter may return a fragment the FragmentManager already holds instead
            // of calling getItem, so the tab records the fragment actually shown.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            tabList.get(position).fragment = fragment;
            return fragment;
        }
    }
}

/*
 * Hosts a two-tab pager: the first tab is StriveOrderFragment for orders awaiting acceptance and
 * the second is PendingWorkTaskFragment for tasks to finish. A TitleIndicator follows every scroll
 * and selection. setupView builds the tabs, adapter and pager, loads a pending count into the
 * second tab's title, and subscribes to three dispatcher events that onDestroy unsubscribes.
 * Accept and status-change events reload that count, and a new strive order moves the pager back
 * to the first tab.
 */
package com.beltetia.client.activity.workbench.worktask.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.thirdparty.TextConverter;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.activity.agent_information.activity.CargoFragment;
import com.beltetia.client.activity.workbench.worktask.fragment.PendingWorkTaskFragment;
import com.beltetia.client.activity.workbench.worktask.fragment.StriveOrderFragment;
import com.beltetia.client.task.workbench.TicketPendingTask;
import com.beltetia.client.user.EventDispatcher;
import com.beltetia.client.user.MessageListener;
import com.beltetia.client.user.UserHelper;
import com.beltetia.client.view.TitleIndicator;
import com.beltetia.client.view.ViewPagerCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WorkTaskListActivity extends AdminBaseActivity implements ViewPager.OnPageChangeListener, MessageListener {

    /**
     * Index of the page on screen. It starts as the value setupTabs returns and is then updated by
     * onPageSelected.
     */
    protected int currentPage = 0;

    // 用于记录当前选中的viewpager项
    protected int lastSelectedPage = -1;

    // pages
    protected ArrayList<TitleIndicator.TabInfo> tabInfos = new ArrayList<>();

    // pager
    public ViewPagerCompat viewPager;

    protected TitleIndicator titleIndicator;

    protected TabPagerAdapter pagerAdapter = null;

    /**
     * Filled in initViews in the same order as tabInfos. The adapter serves pages from this list
     * by index, so both lists must keep the same length and order.
     */
    protected ArrayList<Fragment> fragments = null;

    @Override
    protected int getTitleResourceId() {
        return R.string.tobe_work_sheet;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.act_worktask_list;
    }

    @Override
    protected void setupView() {
        super.setupView();

        // initViews must run before loadPendingCount, because the count callback writes into
        // titleIndicator, which initViews assigns.
        initViews();
        loadPendingCount();
        // Removed in onDestroy with the same three keys. A key added here but not removed there
        // would leave the activity registered with the dispatcher.
        EventDispatcher.getInstance().addListener("new_strive_order", this);
        EventDispatcher.getInstance().addListener("accept_order", this);
        EventDispatcher.getInstance().addListener("change_order_status", this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventDispatcher.getInstance().removeListener("new_strive_order", this);
        EventDispatcher.getInstance().removeListener("accept_order", this);
        EventDispatcher.getInstance().removeListener("change_order_status", this);
    }

    private void initViews() {
        fragments = new ArrayList<>();

        // setupTabs fills tabInfos and fragments together and returns the starting page, 0.
        currentPage = this.setupTabs(tabInfos, fragments);

        // 添加pagerAdapter
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabInfos);

        viewPager = (ViewPagerCompat) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // The limit equals the tab count, so every tab's fragment is kept alive off screen and
        // switching tabs does not recreate it.
        viewPager.setOffscreenPageLimit(tabInfos.size());

        titleIndicator = (TitleIndicator) findViewById(R.id.pager_indicator);
        // titleIndicator is assigned before setCurrentItem, because the pager's page callbacks
        // call into it.
        titleIndicator.init(currentPage, tabInfos, viewPager);
        viewPager.setCurrentItem(currentPage);
        // 重置current page标记.
        lastSelectedPage = currentPage;
    }

    /**
     * Turns the pager position into a pixel offset, since each page spans its width plus the page
     * margin. For example, width 1080, margin 0, position 1 and an offset of 200 pixels give 1280.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 移动标题指针
        titleIndicator.onScrolled(
                (viewPager.getWidth() + viewPager.getPageMargin()) * position + positionOffsetPixels);
    }


    @Override
    public void onPageSelected(int position) {
        titleIndicator.onSwitched(position);
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // lastSelectedPage catches up with currentPage only after scrolling has settled.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            lastSelectedPage = currentPage;
        }
    }


    /**
     * The pages actually shown come from the fragments list through getItem, not from the class
     * stored in each TabInfo.
     */
    protected int setupTabs(List<TitleIndicator.TabInfo> uiTabs, ArrayList<Fragment> fragments) {
        uiTabs.add(new TitleIndicator.TabInfo(0, getResources().getString(R.string.tobe_accept_work_task), CargoFragment.class));
        uiTabs.add(new TitleIndicator.TabInfo(1, getResources().getString(R.string.tobe_finish), CargoFragment.class));

        fragments.add(new StriveOrderFragment());
        fragments.add(new PendingWorkTaskFragment());

        return 0;
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {
        ArrayList<TitleIndicator.TabInfo> tabs = null;

        public TabPagerAdapter(FragmentManager fragmentManager, ArrayList<TitleIndicator.TabInfo> uiTabs) {
            super(fragmentManager);
            tabs = uiTabs;

        }

        @Override
        public Fragment getItem(int i) {
            // Reads the activity's fragments list rather than tabs, so index i must be below
            // fragments.size().
            return fragments.get(i);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat each existing page as gone on
            // notifyDataSetChanged, so the pages are instantiated again.
            return POSITION_NONE;
        }


        @Override
        public int getCount() {
            // An empty tabs list gives 0 pages.
            return CollectionUtils.isEmpty(tabs) ? 0 : tabs.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            // Records the fragment the pager actually attached, which can be one the fragment
            // manager reused. This keeps each TabInfo pointing at the live page.
            tabs.get(position).fragment = (Fragment) obj;
            return obj;
        }

    }

    @Override
    public void onEvent(String action, Object data) {
        // Both order events change the pending total, so the count is fetched again. A new strive
        // order only returns the pager to the acceptance tab.
        if ("change_order_status".equals(action) || "accept_order".equals(action)) {
            loadPendingCount();
        } else if ("new_strive_order".equals(action)) {
            viewPager.setCurrentItem(0);
        }
    }

    private void loadPendingCount() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", UserHelper.getInstance().getUserId());
        new TicketPendingTask(this) {
            @Override
            protected void onSucceed(String result) {
                super.onSucceed(result);
                // A result that does not parse as an integer leaves count at 0. For example,
                // result "3" gives the tobe_finish text followed by format_brackets applied to
                // "3", while "abc" shows 0.
                int count = 0;
                try {
                    count = Integer.parseInt(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Index 1 is the to-finish tab, which setupTabs adds second.
                titleIndicator.setTitleById(
                        getString(R.string.tobe_finish) + String.format(getString(R.string.format_brackets), String.valueOf(count)), 1);
            }

            @Override
            protected void onError(ErrorCode error) {
                super.onError();
            }
        }.execute(new HttpTask(params));
    }

    @Override
    public String getAlias() {
        return getString(R.string.format_suffix_page, TextConverter.convert(getString(R.string.tobe_work_sheet)));
    }

    @Override
    public String getModuleName() {
        return getString(R.string.pv_entrance_statistics);
    }
}

/*
 * Shows the ticket center: a fixed list of ticket categories with their counts, each opening its
 * web page, plus an add button and pull-to-refresh. Counts come from the shared
 * TicketCountManager, which the fragment registers with on lazy load and leaves on detach; every
 * onCountsChanged stops the spinner and copies counts into the rows. Opening any page marks the
 * counts stale, so the next load fetches again. The adapter is given the same ticketTypes list
 * that updateCounts changes.
 */
package com.beltetia.client.tickets.fragment;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnorix.activityrouter.ActivityRouter;
import com.solnorix.admin.commons.adapter.ListAdapter2;
import com.solnorix.admin.commons.d.SafeClickListener;
import com.solnorix.admin.commons.util.UrlUtils;
import com.solnorix.apponlineconfig.AppOnlineConfig;
import com.solnorix.fragment.BaseLazyFragment;
import com.solnorix.utils.app.DisplayUtils;
import com.beltetia.client.R;
import com.beltetia.client.tickets.TicketCountManager;
import com.beltetia.client.tickets.bean.TicketType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TicketsCenterFragment extends BaseLazyFragment implements
        TicketCountManager.OnCountChangedListener{

    private ListView listView;
    private ImageView addButton;
    private TicketTypeAdapter adapter;
    /**
     * Row order here is the list position used by the click handler.
     */
    private List<TicketType> ticketTypes = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_tickets_center;
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        // Must run before the adapter is built, since the adapter receives this list.
        initTicketTypes();
        adapter = new TicketTypeAdapter(getActivity(), ticketTypes);
        listView = (ListView) root.findViewById(R.id.lv_ticket_type);
        addButton = (ImageView) root.findViewById(R.id.iv_add_ticket);
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_layout);

        ((TextView)root.findViewById(R.id.tv_title)).setText(R.string.ticket_center);

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        listView.setOnItemClickListener((parent, view, position, id) -> {
            TicketType ticketType = ticketTypes.get(position);
            // Rows with no URL or a zero count do nothing on tap; for example, finished with count
            // 0 stays closed even with a URL set.
            if (!TextUtils.isEmpty(ticketType.url) && ticketType.count > 0) {
                openUrl(ticketType.url);
            }
        });
        addButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onWLClick(View v) {
                // An online config value wins; the string resource is the fallback when it is
                // empty or missing.
                String url = AppOnlineConfig.getInstance().getValue("createNewTicketUrl");
                if (TextUtils.isEmpty(url)) {
                    url = getString(R.string.create_new_ticket_url);
                }
                openUrl(url);
            }
        });
        // Pull-to-refresh always forces a fetch, bypassing the stale flag and the guard; the
        // spinner stops in onCountsChanged.
        refreshLayout.setOnRefreshListener(() -> TicketCountManager.getInstance().loadCounts(true));
    }

    /**
     * Marks counts stale first, so the next refresh fetches instead of replaying the cache, then
     * opens the URL as the url parameter of the in-app web route.
     */
    private void openUrl(String ticketTypeUrl) {
        // 标记刷新
        TicketCountManager.getInstance().markStale();

        HashMap<String, String> params = new HashMap<>(1);
        params.put("url", ticketTypeUrl);
        String newUrl = UrlUtils.buildUrl("wlqq://activity/common_web", params);
        ActivityRouter.open(getActivity(), newUrl, null);
    }

    private void initTicketTypes() {
        // Cleared first so a second initViews call does not duplicate rows.
        ticketTypes.clear();
        // Keys must match the count keys minus the Count suffix, for example timeOut reads
        // timeOutCount; timeOut and new are the two rows with a red point.
        ticketTypes.add(new TicketType("timeOut", R.string.name_ticket_type_timout, getString(R.string.overtime_ticket_url), true)
                .setHasTopDivider(true).setFullBottomDivider(true));
        ticketTypes.add(new TicketType("new", R.string.name_ticket_type_new, getString(R.string.new_ticket_url), true)
                .setHasTopDivider(true));
        ticketTypes.add(new TicketType("offlineAccept", R.string.name_ticket_type_offline_accept, getString(R.string.offline_accept_ticket_url)));
        ticketTypes.add(new TicketType("serviceBegin", R.string.name_ticket_type_service_begin, getString(R.string.service_begin_ticket_url)));
        ticketTypes.add(new TicketType("serviceEnd", R.string.name_ticket_type_service_end, getString(R.string.service_end_ticket_url)));
        ticketTypes.add(new TicketType("finished", R.string.name_ticket_type_finished, getString(R.string.finished_ticket_url))
                .setFullBottomDivider(true));
        ticketTypes.add(new TicketType("created", R.string.name_ticket_type_created, getString(R.string.created_ticket_url))
                .setHasTopDivider(true));
        ticketTypes.add(new TicketType("history", R.string.name_ticket_type_history, getString(R.string.history_ticket_url))
                .setFullBottomDivider(true));

        // 在线配置有值时覆盖 url
        for (TicketType ticketType : ticketTypes) {
            // The config key is the row key plus TicketTypeUrl, for example
            // serviceBeginTicketTypeUrl; an empty value keeps the resource URL.
            final String value = AppOnlineConfig.getInstance().getValue(ticketType.key + "TicketTypeUrl");
            if (!TextUtils.isEmpty(value)) {
                ticketType.url = value;
            }
        }
    }

    @Override
    protected void lazyLoad() {
        // Register before refreshing, because refresh may notify synchronously from the cache and
        // an unregistered fragment would miss it.
        TicketCountManager.getInstance().addListener(this);
        TicketCountManager.getInstance().refresh();
    }

    private void updateCounts(Map<String, Integer> counts) {
        // 更新数量显示
        for (TicketType ticketType : ticketTypes) {
            // Rows without a matching key keep their previous count, so the empty map sent after a
            // failed first fetch leaves every row unchanged.
            if (counts.containsKey(ticketType.key + "Count")) {
                ticketType.count = counts.get(ticketType.key + "Count");
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public static Fragment newInstance() {
        return new TicketsCenterFragment();
    }

    @Override
    public void onCountsChanged(Map<String, Integer> counts, int timeoutOffset) {
        // Also called after a failed fetch, with empty counts when none are cached, which is how
        // the spinner stops then.
        refreshLayout.setRefreshing(false);

        updateCounts(counts);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removing the listener stops callbacks to a detached fragment even while its weak
        // reference is still alive.
        TicketCountManager.getInstance().removeListener(this);
    }

    /**
     * 工单列表适配器
     */
    class TicketTypeAdapter extends ListAdapter2<TicketType> {

        public TicketTypeAdapter(Context context, List<TicketType> data) {
            super(context, R.layout.item_ticket_type, data);
        }

        @Override
        public View getItemView(int position, View convertView, ViewHolder holder) {
            TextView tv_ticket_type_name = (TextView) holder.findView(R.id.tv_ticket_type_name);
            ImageView iv_arrow = (ImageView) holder.findView(R.id.iv_arrow);
            TextView tv_tickets_num = (TextView) holder.findView(R.id.tv_tickets_num);
            View view_red_pointer = holder.findView(R.id.view_red_pointer);
            View view_top_divider = holder.findView(R.id.view_top_divider);
            View view_bottom_divider = holder.findView(R.id.view_bottom_divider);

            TicketType ticketType = getData().get(position);
            // The red point and the highlighted number color show only for flagged rows with a
            // positive count; all others fall back to tc_4.
            if (ticketType.needRedPoint && ticketType.count > 0) {
                view_red_pointer.setVisibility(View.VISIBLE);
                tv_tickets_num.setTextColor(getResources().getColor(R.color.tc_1));
            } else {
                view_red_pointer.setVisibility(View.GONE);
                tv_tickets_num.setTextColor(getResources().getColor(R.color.tc_4));
            }
            if (ticketType.hasTopDivider) {
                view_top_divider.setVisibility(View.VISIBLE);
            } else {
                view_top_divider.setVisibility(View.GONE);
            }
            // Full-width dividers get a zero left margin; the rest are inset by 15dp, converted to
            // pixels for the current display.
            if (ticketType.fullBottomDivider) {
                ((ConstraintLayout.LayoutParams) view_bottom_divider.getLayoutParams()).leftMargin = 0;
            } else {
                ((ConstraintLayout.LayoutParams) view_bottom_divider.getLayoutParams()).leftMargin = DisplayUtils.dipToPx(TicketsCenterFragment.this.getContext(), 15);
            }

            tv_ticket_type_name.setText(ticketType.typeName);
            tv_tickets_num.setText(String.format(getString(R.string.tickets_count), ticketType.count));
            // The arrow appears exactly when the count allows a tap to open a page; INVISIBLE
            // keeps its space in the layout when hidden.
            if (ticketType.count > 0) {
                iv_arrow.setVisibility(View.VISIBLE);
            } else {
                iv_arrow.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }
    }
}

/*
 * Shows the recharge records of one card as a paged list with pull-to-refresh and load-more. The
 * card and an optional status filter come from the fragment arguments, and initViews sets up the
 * list and its listeners, then triggers the first reload. reload resets the page counter and
 * clears the adapter, while load-more keeps both. Each then requests the page after pageIndex, ten
 * records at a time, and the success callback appends the records, advances pageIndex and toggles
 * the empty-state views. Tapping a record opens its detail screen with the record and the card.
 */
package com.beltetia.client.card.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.swipemenulistview.OnFooterRefreshListener;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.beltetia.client.R;
import com.beltetia.client.card.activity.RechargeDetailActivity;
import com.beltetia.client.card.adapter.RechargeRecordAdapter;
import com.beltetia.client.card.bean.PageInfo;
import com.beltetia.client.card.bean.RechargeRecordItem;
import com.beltetia.client.card.bean.RemoteCardInfo;
import com.beltetia.client.card.constants.RechargeStatus;
import com.beltetia.client.card.task.FindRechargeRecordsTask;

import java.util.HashMap;
import java.util.Map;

public class RechargeRecordFragment extends Fragment {

    private SwipeMenuListView listView;
    private RechargeRecordAdapter adapter;
    private RemoteCardInfo cardInfo;
    private RechargeStatus status;
    private TextView noDataText;
    private ImageView noDataImage;
    private View rootView;
    /**
     * Last page loaded; 0 means none yet, and the next request asks for page pageIndex + 1.
     */
    private int pageIndex = 0;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        // Without arguments cardInfo stays null, and loadRecords then returns before building a
        // request.
        if (arguments != null) {
            cardInfo = (RemoteCardInfo) arguments.getSerializable("INTENT_REMOTE_CARD_INFO");
            status = (RechargeStatus) arguments.getSerializable("recharge_status");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.recharge_list_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected void initViews() {
        listView = (SwipeMenuListView) rootView.findViewById(R.id.recharge_record_listview);
        noDataText = (TextView) rootView.findViewById(R.id.recharge_record_no_data_text);
        noDataImage = (ImageView) rootView.findViewById(R.id.recharge_record_no_data_img);
        adapter = new RechargeRecordAdapter((Activity) getContext());
        listView.setAdapter(adapter);
        listView.setFooterNoMoreDataString(getString(R.string.recharge_record_not_more));
        listView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onRefresh() {
                loadNextPage();
            }
        });
        listView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                //record detail
                RechargeRecordItem item = (RechargeRecordItem) adapter.getItem(position - 1);
                // The click position counts one list row ahead of the adapter, hence position - 1
                // above: position 3 reads adapter item 2. Only a non-null item opens the detail
                // screen.
                if (item != null) {
                    Intent intent = new Intent(getActivity(), RechargeDetailActivity.class);
                    // When the card has a number, it is copied onto the record before the record
                    // is passed on.
                    if (cardInfo != null && !TextUtils.isEmpty(cardInfo.cardNo)) {
                        item.cardNo = cardInfo.cardNo;
                    }
                    intent.putExtra("RechargeRecordItem", item);
                    intent.putExtra("INTENT_REMOTE_CARD_INFO", cardInfo);
                    startActivityForResult(intent, 0);
                }
            }
        });
        reload();
    }

    public void reload() {
        pageIndex = 0;
        // A reload re-enables load-more, which an earlier empty page may have turned off.
        listView.setRefreshFooterEnable(true);
        adapter.clearItems();
        loadRecords();
    }

    private void loadNextPage() {
        loadRecords();
    }

    private void loadRecords() {
        Map<String, Object> params = new HashMap<>();
        if (cardInfo != null) {
            params.put("cardId", cardInfo.id);
        } else {
            return;
        }
        // The server page is one-based: pageIndex 0 requests page 1, and after a page loads,
        // pageIndex becomes the page number the response reports.
        params.put("page", pageIndex + 1);
        params.put("pageSize", 10);
        if (status != null) {
            params.put("status", status.getStatus());
        } else {
            // With no status filter, -1 is sent as the status.
            params.put("status", -1);
        }

        new FindRechargeRecordsTask(getActivity()) {
            @Override
            protected void onSucceed(PageInfo<RechargeRecordItem> rechargeRecordItems) {
                super.onSucceed(rechargeRecordItems);
                onRecordsLoaded(rechargeRecordItems);
            }

            protected void onRecordsLoaded(PageInfo<RechargeRecordItem> pageInfo) {
                adapter.addItems(pageInfo.getDatas());
                listView.onHeaderRefreshComplete();
                listView.onFooterRefreshComplete();
                // A non-empty page moves pageIndex to the response's pn; an empty page leaves
                // pageIndex as it is and turns load-more off.
                if (pageInfo.getDatas().size()>0){
                    pageIndex = pageInfo.pn;
                }else{
                    listView.setRefreshFooterEnable(false);
                }
                // The empty-state views depend on the adapter's total, not on this page: an empty
                // second page after ten records keeps the list and shows the not-more footer.
                if(adapter.getCount() == 0){
                    listView.setFooterNoMoreDataString(getString(R.string.recharge_record_null));
                    noDataText.setVisibility(View.VISIBLE);
                    noDataImage.setVisibility(View.VISIBLE);
                } else {
                    listView.setFooterNoMoreDataString(getString(R.string.recharge_record_not_more));
                    noDataText.setVisibility(View.GONE);
                    noDataImage.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onError(ErrorCode errorCode) {
                super.onError(errorCode);
                // On error both refresh indicators are stopped and pageIndex is unchanged, so the
                // next load-more asks for the same page again.
                listView.onHeaderRefreshComplete();
                listView.onFooterRefreshComplete();
            }
        }.execute(new HttpTask(params));

    }

}

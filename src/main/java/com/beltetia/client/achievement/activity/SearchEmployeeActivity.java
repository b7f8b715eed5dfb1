/*
 * Lets an admin search employees by keyword in a paged, pull-to-refresh list and open one
 * employee's achievement screen. Every search path ends in loadEmployees, which builds the request
 * from the shared fields pageNo, refreshing and keyword and runs an EmployeeQueryTask. Its success
 * callback either replaces the rows (when refreshing) or appends a page, then advances pageNo. The
 * search button and header pull set refreshing so the request restarts at page 1; footer pull
 * clears it to fetch the following page.
 */
package com.beltetia.client.achievement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.httptask.task.HttpTask;
import com.solnorix.swipemenulistview.OnFooterRefreshListener;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.bean.EmployeeInfo;
import com.beltetia.client.task2.EmployeeQueryTask;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchEmployeeActivity extends AdminBaseActivity {

    @Bind(R.id.et_search)
    EditText mEtSearch;
    @Bind(R.id.tv_search)
    TextView mTvSearch;
    @Bind(R.id.swipemenu_listview)
    SwipeMenuListView mSwipemenuListview;

    /**
     * Holds every row loaded so far for the current keyword; it is cleared only when a refreshing
     * response arrives.
     */
    EmployeeListAdapter adapter;
    /**
     * Next page to request, counting from 1; it is reset to 1 when refreshing and incremented
     * after each successful response. For example, after the first response it is 2, so a footer
     * pull asks for pn=2.
     */
    private int pageNo = 1;
    /**
     * Chooses between restart-and-replace (true) and append (false). It is read both when the
     * request is built and again when its response arrives, so a change in between alters how that
     * response is shown.
     */
    private boolean refreshing;
    /**
     * Text taken from the search box at the last button tap; header and footer pulls reuse it
     * rather than reading the box again.
     */
    private String keyword;

    @Override
    protected int getTitleResourceId() {
        return R.string.search_employee;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.search_employee;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setupView() {
        ButterKnife.bind(this);
        super.setupView();

        adapter = new EmployeeListAdapter(this, new ArrayList<EmployeeInfo.ElementsBean>());
        mSwipemenuListview.setAdapter(adapter);

        // The initial load sends an empty keyword with dataLimit true; refreshing is still false,
        // so pageNo stays at its starting value of 1.
        loadEmployees("", true);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();

        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new keyword has to start again from page 1 and replace the current rows.
                refreshing = true;
                keyword = mEtSearch.getText().toString();
                SearchEmployeeActivity.this.search();
            }
        });

        mSwipemenuListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // userId arrives as a string, so a non-numeric value makes Long.parseLong throw
                // NumberFormatException.
                EmployeeInfo.ElementsBean employee = (EmployeeInfo.ElementsBean) adapter.getItem((int) id);
                Intent intent = new Intent(SearchEmployeeActivity.this, AchievementOfEmployeeActivity.class);
                intent.putExtra("extra_action", "rank_employee");
                intent.putExtra("userId", Long.parseLong(employee.userId));
                intent.putExtra("userName", employee.name);
                intent.putExtra("employeeNo", employee.workNo);
                startActivity(intent);
            }
        });

        mSwipemenuListview.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                SearchEmployeeActivity.this.search();
            }
        });

        mSwipemenuListview.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = false;
                SearchEmployeeActivity.this.search();
            }
        });
    }

    public void search() {
        // An empty or null keyword sends dataLimit true and a non-empty one sends false. The
        // keyword itself is added to the request only when it is non-empty.
        if (TextUtils.isEmpty(keyword)) {
            loadEmployees(keyword, true);
        } else {
            loadEmployees(keyword, false);
        }
    }

    private void loadEmployees(String keyword, boolean dataLimit) {
        if (refreshing) {
            pageNo = 1;
        }
        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(keyword)) {
            requestParams.put("keyword", keyword);
        }
        requestParams.put("pn", pageNo);
        // This page size of 15 must match the 15 the response handler compares against to decide
        // whether more pages exist.
        requestParams.put("ps", 15);
        requestParams.put("dataLimit", dataLimit);
        HttpTask httpTask = new HttpTask(requestParams);
        EmployeeQueryTask task = new EmployeeQueryTask(this) {
            @Override
            protected void onSucceed(EmployeeInfo data) {
                showEmployees(data);
            }

            protected void showEmployees(EmployeeInfo employeeInfo) {
                super.onSucceed(employeeInfo);
                if (refreshing) {
                    adapter.clear();
                    mSwipemenuListview.stopHeaderRefresh();
                } else {
                    mSwipemenuListview.stopFooterRefresh();
                    mSwipemenuListview.resetFooterView();
                }
                adapter.addItems(employeeInfo.elements);
                pageNo++;

                // The not-found message appears only when no rows are loaded at all; an empty
                // later page with earlier rows still shown does not trigger it.
                if (adapter.getCount() == 0) {
                    mSwipemenuListview.setEmpty(getString(R.string.employee_unsearched));
                }
                // A page shorter than the page size means there is nothing more to load
                if (employeeInfo.elements == null || employeeInfo.elements.size() < 15) {
                    mSwipemenuListview.setRefreshFooterEnable(false);
                } else {
                    mSwipemenuListview.setRefreshFooterEnable(true);
                }
            }
        };
        task.execute(httpTask);
    }

}

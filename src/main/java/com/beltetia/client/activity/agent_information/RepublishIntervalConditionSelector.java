/*
 * Panel for choosing a republish count and interval from two string-array resources, each in a
 * single-select grid whose chosen position is written into one MsgSearchParam. The sure button
 * passes that object to the listener as it stands; the no-republish button first resets both
 * positions to -1. Both grids open with item 0 highlighted, yet the stored positions stay -1 until
 * a cell is tapped or a setter runs. Only the constructor with attributes inflates the layout.
 */
package com.beltetia.client.activity.agent_information;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetia.client.R;
import com.beltetia.client.activity.agent_information.activity.ConditionListAdapter;

public class RepublishIntervalConditionSelector extends LinearLayout {
    private MsgSearchParam searchParam;
    private ConditionListAdapter intervalAdapter;
    private ConditionListAdapter countAdapter;
    private MsgSearchListener listener;
    private String[] countNames;
    private String[] intervalNames;

    /**
     * Inflates nothing; the adapters and searchParam stay null and both setters do nothing.
     */
    public RepublishIntervalConditionSelector(Context context) {
        super(context);
    }

    public RepublishIntervalConditionSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.freight_publish_interval_condition, this, true);

        TextView finishButton = (TextView) findViewById(R.id.tv_no_republish);
        TextView sureButton = (TextView) findViewById(R.id.tv_sure);
        finishButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset happens only when a listener is set, so without one the positions are
                // left untouched.
                if (listener != null) {
                    searchParam.mCountPosition = -1;
                    searchParam.mIntervalPosition = -1;
                    listener.onSearch(searchParam);
                }
            }
        });

        sureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSearch(searchParam);
                }
            }
        });

        loadData();
    }

    private void loadData() {
        searchParam = new MsgSearchParam();
        countNames = getResources().getStringArray(R.array.resend_counts);
        intervalNames = getResources().getStringArray(R.array.resend_interval);

        setupCountGrid();
        setupIntervalGrid();
    }

    private void setupCountGrid() {
        countAdapter = new ConditionListAdapter(getContext(), countNames);
        GridView countGridView = (GridView) findViewById(R.id.freight_condition_times_gridview);
        if (countNames != null) {
            // At most five columns: 3 names give 3 columns, 8 give 5 columns over two rows.
            int columns = countNames.length <= 5 ? countNames.length : 5;
            countGridView.setNumColumns(columns);
        }
        countGridView.setAdapter(countAdapter);
        countGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the tapped position and keeps only that cell selected; the interval grid
                // does the same for mIntervalPosition.
                searchParam.mCountPosition = position;
                countAdapter.selectOnly(position);
            }
        });
        // Highlights the first cell only in the grid; mCountPosition keeps its -1 until a tap or
        // setCountSelectItem.
        countAdapter.selectOnly(0);
    }

    private void setupIntervalGrid() {
        intervalAdapter = new ConditionListAdapter(getContext(), intervalNames);
        GridView intervalGridView = (GridView) findViewById(R.id.freight_condition_interval_gridview);
        if (intervalNames != null) {
            int columns = intervalNames.length <= 5 ? intervalNames.length : 5;
            intervalGridView.setNumColumns(columns);
        }
        intervalGridView.setAdapter(intervalAdapter);
        intervalGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                searchParam.mIntervalPosition = position;
                intervalAdapter.selectOnly(position);
            }
        });
        intervalAdapter.selectOnly(0);
    }

    public void setIntervalSelectItem(int intervalSelectItem) {
        if (intervalAdapter != null) {
            // Negative input, such as -1 from a fresh MsgSearchParam, is clamped to 0 and then
            // written to both grid and param; larger values pass through unchanged.
            if (intervalSelectItem < 0) {
                intervalSelectItem = 0;
            }
            intervalAdapter.selectOnly(intervalSelectItem);
            searchParam.mIntervalPosition = intervalSelectItem;
        }
    }

    public void setCountSelectItem(int countSelectItem) {
        if (countAdapter != null) {
            // Same clamping as the interval setter: -1 becomes 0 in both the grid and
            // mCountPosition.
            if (countSelectItem < 0) {
                countSelectItem = 0;
            }
            countAdapter.selectOnly(countSelectItem);
            searchParam.mCountPosition = countSelectItem;
        }
    }

    public void setRepublishConditionSelectedListener(MsgSearchListener conditionListener) {
        this.listener = conditionListener;
    }

}

/*
 * Shows a paged list of devices for the park whose id arrives as the "parkId" extra. Tapping a
 * device loads park details and opens the binding screen in modify mode, with the tapped device
 * attached. onCreate sets up the footer switcher, the listeners and the list, and requests the
 * first page only when parkId is positive. loadDevices sends pageNum, a page size of 10 and
 * parkId. Its result handler replaces or appends to the shared list according to refreshing,
 * advances pageNum after a full page, and calls updateList to redraw the list and manage the more
 * footer.
 */
package com.beltetia.client.activity.park_in;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.TaskResult;
import com.beltetia.client.R;
import com.beltetia.client.activity.BaseActivity;
import com.beltetia.client.adapter.ParkDeviceAdapter;
import com.beltetia.client.bean.park_in.ParkInData;
import com.beltetia.client.bean.park_in.ParkInDeviceItem;
import com.beltetia.client.bean.park_in.ParkInDeviceList;
import com.beltetia.client.task.park.ParkInFindByIdTask;
import com.beltetia.client.task.park.DeviceListTask;
import com.beltetia.client.util2.StatItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 停车场设备列表
 */
public class ParkInDeviceListActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.backImageView)
    ImageView mBackImageView;
    @Bind(R.id.tv_no_data)
    TextView mTvNoData;
    @Bind(R.id.lv_data)
    ListView mLvData;

    private ParkDeviceAdapter adapter;
    private List<ParkInDeviceItem> list;
    private LinearLayout footerLayout;
    private Button moreButton;
    private View progressView;
    private ViewSwitcher switcher;
    private ProgressDialog progressDialog;
    /**
     * This is 0 when the extra is absent, in which case no page is ever requested.
     */
    private long parkId;
    private boolean refreshing = false;
    private int pageNum = 1;
    /**
     * Records whether the switcher footer is attached, so updateList never adds it twice.
     */
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.park_in_device_list);
        ButterKnife.bind(this);

        initViews();
        bindListeners();
        initList();
    }

    private void initViews() {
        parkId = getIntent().getLongExtra("parkId", 0);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(R.string.select_park_device);
        mBackImageView = (ImageView) findViewById(R.id.backImageView);
        mBackImageView.setVisibility(View.VISIBLE);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        switcher = new ViewSwitcher(this);
        footerLayout = (LinearLayout) View.inflate(this, R.layout.list_footer, null);
        progressView = View.inflate(this, R.layout.progress_bar, null);
        moreButton = (Button) footerLayout.findViewById(R.id.button_more);
        switcher.addView(footerLayout);
        switcher.addView(progressView);
        mLvData.addFooterView(switcher);
        switcher.showPrevious();//保证一开始footerLayout 没有被显示出来
    }

    private void bindListeners() {
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the progress view and clears refreshing, so the next page is appended.
                switcher.showNext();
                refreshing = false;
                footerLayout.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                progressDialog.setMessage(getString(R.string.is_reading));
                loadDevices();
            }
        });
        mLvData.setOnItemClickListener(new StatItemClickListener() {
            @Override
            protected void onPositionClick(int pos) {
                ParkInDeviceItem info = (ParkInDeviceItem) mLvData.getItemAtPosition(pos);
                if (info != null) {
                    // The item's parkId field is the value sent as the lookup id, and the whole
                    // item is passed along for the intent.
                    openDeviceBind(info.parkId, info);
                }
            }
        });
    }

    /**
     * The info parameter is final so the anonymous task can put it in the intent. On non-null
     * data, it opens ParkDeviceBandActivity with isModify true.
     */
    private void openDeviceBind(long deviceId, final ParkInDeviceItem info) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", deviceId);
        ParkInFindByIdTask task = new ParkInFindByIdTask(this) {
            @Override
            protected void onSucceed(ParkInData result) {
                handleParkInData(result);
            }

            protected void handleParkInData(ParkInData data) {
                super.onSucceed(data);
                if (data != null) {
                    Intent intent = new Intent();
                    intent.setClass(ParkInDeviceListActivity.this, ParkDeviceBandActivity.class);
                    intent.putExtra("ParkInData", data);
                    intent.putExtra("ParkInDevice", info);
                    intent.putExtra("isModify", true);
                    startActivity(intent);
                }
            }
        };
        task.executeWithParams(params);
    }

    private void initList() {
        list = new ArrayList<ParkInDeviceItem>();
        adapter = new ParkDeviceAdapter(this, list);
        mLvData.setAdapter(adapter);
        // With no positive parkId, no request is made and updateList never runs, so the list stays
        // empty.
        if (parkId > 0) {
            loadDevices();
        }
        refreshing = true;
    }

    private void loadDevices() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        // The page size of 10 must match the ">= 10" check in handleDeviceList and the "< 10"
        // check in updateList.
        params.put("pageSize", 10);
        params.put("parkId", parkId);

        DeviceListTask task = new DeviceListTask(this) {
            @Override
            protected void onSucceed(ParkInDeviceList result) {
                handleDeviceList(result);
            }

            protected void handleDeviceList(ParkInDeviceList deviceList) {
                super.onSucceed(deviceList);
                // On refresh, the list field is switched to the returned list object, and later
                // pages are appended to it.
                if (refreshing) {
                    list.clear();
                    list = deviceList.getDatas();
                } else {
                    list.addAll(deviceList.getDatas());
                }
                // For example, 10 devices on page 1 move pageNum to 2. With 4 devices, pageNum
                // stays the same and the footer is removed.
                if (deviceList.getDatas().size() >= 10) {//表示还会有下一页数据
                    pageNum++;
                }
                updateList(list, deviceList.getDatas().size());
            }

            @Override
            protected void onError(ErrorCode code) {
                // Shows the more button again. pageNum is unchanged, so tapping it retries the
                // same page.
                super.onError(code);
                footerLayout.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
            }

            @Override
            protected void onError(TaskResult.Status status) {
                super.onError(status);
                footerLayout.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
            }
        };
        task.executeWithParams(params);
    }

    /**
     * params[0] is the full list to show, and params[1] is the size of the latest page.
     */
    public void updateList(Object... params) {
        adapter.setItems((List<ParkInDeviceItem>) params[0]);
        // No items hides the list and shows the no-data text.
        if (adapter.getCount() == 0) {
            mLvData.setVisibility(View.GONE);
            mTvNoData.setVisibility(View.VISIBLE);
        } else {
            mLvData.setVisibility(View.VISIBLE);
            mTvNoData.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
        // A short page detaches the footer. A later full page attaches it again, because hasMore
        // is then false.
        if ((Integer) params[1] < 10) {
            mLvData.removeFooterView(switcher);
            hasMore = false;
        } else {
            if (!hasMore) {
                mLvData.addFooterView(switcher);
                hasMore = true;
            }
        }
        // Returns the footer from the progress view to the more button.
        footerLayout.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
    }

}

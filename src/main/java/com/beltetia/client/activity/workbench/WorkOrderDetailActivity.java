/*
 * Shows one work order: start passes the ticket id in the intent, and setupView binds the views,
 * clears a cached image folder and sends a TicketDetailTask request for that id. On success the
 * task hands the WorkOrderDetail to showDetail, which picks the chart step, time label and tip
 * from the status code, then fills the text fields, the image grid and the contact block decoded
 * from the order's extra JSON. On error, or for a null result, the no-data text is made visible.
 * The inner adapter draws each image URL into a grid cell and opens a viewer on tap.
 */
package com.beltetia.client.activity.workbench;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solnorix.admin.commons.adapter.ListAdapter2;
import com.solnorix.common.wiget.HorizontalFlowChartView;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.model.JsonHelper;
import com.solnorix.picture.PictureHelper;
import com.solnorix.picture.SelectPictureParams;
import com.solnorix.utils.DateFormatUtils;
import com.solnorix.utils.io.thirdparty.FileOperations;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.bean.workbench.WorkOrderDetail;
import com.beltetia.client.bean.workbench.WorkOrderExtras;
import com.beltetia.client.helper.ImageDisplayHelper;
import com.beltetia.client.task.workbench.TicketDetailTask;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class WorkOrderDetailActivity extends AdminBaseActivity {

    /**
     * These fields are filled by ButterKnife.bind in setupView from the ids on their annotations
     * and are null before that call.
     */
    @Bind(R.id.tv_time)
    TextView mTvTime;
    @Bind(R.id.tv_tips)
    TextView mTvTips;
    @Bind(R.id.tv_order_no)
    TextView mTvOrderNo;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_user_type)
    TextView mTvUserType;
    @Bind(R.id.tv_tags)
    TextView mTvTags;
    @Bind(R.id.tv_tell)
    TextView mTvTell;
    @Bind(R.id.tv_address_container)
    TextView mTvAddressContainer;
    @Bind(R.id.tv_address)
    TextView mTvAddress;
    @Bind(R.id.tv_description)
    TextView mTvDescription;
    @Bind(R.id.tv_prority)
    TextView mTvPriority;
    @Bind(R.id.tv_no_data)
    TextView mTvNoData;
    @Bind(R.id.grid_desc)
    GridView mGridDesc;
    @Bind(R.id.scrollView)
    ScrollView mScrollView;
    @Bind(R.id.HorizontalFlowChartView_order)
    HorizontalFlowChartView mHorizontalflowchart;

    /**
     * Labels of the open-order chart in order (submitted, accepted, processing, completed);
     * setNowCircle in showDetail selects step 1 to 4 of these.
     */
    String[] flowChartSteps = new String[]{
            "已提交", "已受理", "处理中", "已完成"
    };
    /**
     * Two-step chart used only for status 50: submitted, then closed.
     */
    String[] closedFlowChartSteps = new String[]{
            "已提交", "已关闭"
    };
    @Bind(R.id.HorizontalFlowChartView_order_closed)
    HorizontalFlowChartView mHorizontalflowchartClosed;


    /**
     * The id goes under the key "ticketId", the same key setupView reads it back with and sends as
     * the request parameter.
     */
    public static void start(Activity activity, String uuid) {
        Intent intent = new Intent(activity, WorkOrderDetailActivity.class);
        intent.putExtra("ticketId", uuid);
        activity.startActivity(intent);
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.demand_detail;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_work_order_detail;
    }

    /**
     * Folder name under PictureHelper.IMAGE_CACHE_FOLDER that setupView clears each time the
     * screen is set up.
     */
    protected String imagePath;
    protected SelectPictureParams pictureParams;

    @Override
    protected void setupView() {
        // Binding comes first so every view field used below and in the task callbacks is already
        // set.
        ButterKnife.bind(this);
        super.setupView();

        Intent intent = getIntent();
        String uuid = intent.getStringExtra("ticketId");

        mHorizontalflowchart.setText(flowChartSteps);
        mHorizontalflowchart.setLoadingRate(15);
        pictureParams = new SelectPictureParams(this);

        imagePath = "demandDetailImagePath";
        // Files left in this cache folder by an earlier visit are removed; a failed delete is only
        // printed, so setup still goes on to send the request.
        File file = new File(PictureHelper.IMAGE_CACHE_FOLDER
                + File.separator + imagePath);
        if (file.exists()) {
            try {
                FileOperations.delete(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("ticketId", uuid);
        HttpTask request = new HttpTask(params);
        // onSucceed forwards to onDetailLoaded, which runs the base task's success handling before
        // showDetail, so the base behaviour always precedes the view update.
        TicketDetailTask task = new TicketDetailTask(this) {
            @Override
            protected void onSucceed(WorkOrderDetail result) {
                onDetailLoaded(result);
            }

            protected void onDetailLoaded(WorkOrderDetail result) {
                super.onSucceed(result);
                showDetail(result);
            }

            @Override
            protected void onError() {
                super.onError();
                mTvNoData.setVisibility(View.VISIBLE);
            }
        };
        task.execute(request);
    }


    /**
     * A null result only shows the no-data text. Otherwise the scroll view and the open-order
     * chart are shown and the closed chart is hidden, and status 50 swaps the two charts.
     * INVISIBLE rather than GONE keeps the hidden chart's space in the layout.
     */
    private void showDetail(WorkOrderDetail result) {
        if (result == null) {
            mTvNoData.setVisibility(View.VISIBLE);
        } else {
            mScrollView.setVisibility(View.VISIBLE);
            mHorizontalflowchart.setVisibility(View.VISIBLE);
            mHorizontalflowchartClosed.setVisibility(View.INVISIBLE);
            // Formatted once to minute precision and reused by every status branch.
            String timeBeautify = DateFormatUtils.format(result.lastOperatorTime, "yyyy-MM-dd HH:mm");
            // Each known status sets the time label, the chart step and a tip. For example, status
            // 30 shows the deal-time label and step 3 (processing), with tip work_order_tips_3
            // when operateRemak is empty, or otherwise the remark through work_order_detail_tips.
            // A status with no case leaves the time and tip text untouched and the chart at the
            // step it already had.
            switch (result.status) {
                case 10:
                    mTvTime.setText(String.format(getString(R.string.format_submit_time), timeBeautify));
                    mHorizontalflowchart.setText(flowChartSteps);
                    mHorizontalflowchart.setNowCircle(1);
                    if (TextUtils.isEmpty(result.operateRemak)) {
                        mTvTips.setText(R.string.work_order_tips_1);
                    } else {
                        mTvTips.setText(getString(R.string.work_order_detail_tips, result.operateRemak));
                    }
                    break;
                case 20:
                    mTvTime.setText(String.format(getString(R.string.format_accept_time), timeBeautify));
                    mHorizontalflowchart.setText(flowChartSteps);
                    mHorizontalflowchart.setNowCircle(2);
                    if (TextUtils.isEmpty(result.operateRemak)) {
                        mTvTips.setText(R.string.work_order_tips_2);
                    } else {
                        mTvTips.setText(getString(R.string.work_order_detail_tips, result.operateRemak));
                    }
                    break;
                case 30:
                    mTvTime.setText(String.format(getString(R.string.format_deal_time), timeBeautify));
                    mHorizontalflowchart.setText(flowChartSteps);
                    mHorizontalflowchart.setNowCircle(3);
                    if (TextUtils.isEmpty(result.operateRemak)) {
                        mTvTips.setText(R.string.work_order_tips_3);
                    } else {
                        mTvTips.setText(getString(R.string.work_order_detail_tips, result.operateRemak));
                    }
                    break;
                case 40:
                    mTvTime.setText(String.format(getString(R.string.format_finish_time), timeBeautify));
                    mHorizontalflowchart.setText(flowChartSteps);
                    mHorizontalflowchart.setNowCircle(4);
                    if (TextUtils.isEmpty(result.operateRemak)) {
                        mTvTips.setText(R.string.work_order_tips_4);
                    } else {
                        mTvTips.setText(getString(R.string.work_order_detail_tips, result.operateRemak));
                    }
                    break;
                // Closed orders use the two-step chart, so step 2 is its closed end.
                case 50:
                    mHorizontalflowchart.setVisibility(View.INVISIBLE);
                    mHorizontalflowchartClosed.setVisibility(View.VISIBLE);
                    mTvTime.setText(String.format(getString(R.string.format_close_time), timeBeautify));
                    mHorizontalflowchartClosed.setText(closedFlowChartSteps);
                    mHorizontalflowchartClosed.setNowCircle(2);
                    if (TextUtils.isEmpty(result.operateRemak)) {
                        mTvTips.setText(R.string.work_order_tips_5);
                    } else {
                        mTvTips.setText(getString(R.string.work_order_detail_tips, result.operateRemak));
                    }
                    break;
                // Status 60 shows exactly what status 20 shows: the accept-time label, step 2 and
                // tip 2.
                case 60:
                    mTvTime.setText(String.format(getString(R.string.format_accept_time), timeBeautify));
                    mHorizontalflowchart.setText(flowChartSteps);
                    mHorizontalflowchart.setNowCircle(2);
                    if (TextUtils.isEmpty(result.operateRemak)) {
                        mTvTips.setText(R.string.work_order_tips_2);
                    } else {
                        mTvTips.setText(getString(R.string.work_order_detail_tips, result.operateRemak));
                    }
                    break;
            }
            mTvPriority.setText(result.priorityName);
            mTvOrderNo.setText(String.format(getString(R.string.work_need_order_no), result.ticketNo));
            mTvUserType.setText(result.userTypeName);
            mTvDescription.setText(result.description);
            mTvTags.setText(result.bizTagName);

            // imgUrls is split on commas, so "a.jpg,b.jpg" gives two grid cells. split drops
            // trailing empty pieces but keeps inner ones, so "a.jpg,,b.jpg" gives three cells, and
            // the adapter draws the middle one as default_bg.
            if (!TextUtils.isEmpty(result.imgUrls)) {
                mGridDesc.setVisibility(View.VISIBLE);
                String[] pics = result.imgUrls.split(",");
                WorkOrderImageAdapter adapter = new WorkOrderImageAdapter(WorkOrderDetailActivity.this, R.layout.item_image_display, Arrays.asList(pics));
                mGridDesc.setAdapter(adapter);
            } else {
                mGridDesc.setVisibility(View.GONE);
            }

            // Contact details come from the extData JSON. Any failure here, including a null
            // workExtra, is caught and printed, which leaves phone, name and address as the layout
            // had them while the fields set above stay filled.
            try {
                WorkOrderExtras workExtra = JsonHelper.getInstance().fromJson(result.extData, WorkOrderExtras.class);
                mTvTell.setText(workExtra.e_phone);
                if (TextUtils.isEmpty(workExtra.e_uname)) {
                    mTvName.setText(R.string.no_name);
                } else {
                    mTvName.setText(workExtra.e_uname);
                }
                // The address label and its value are shown or hidden together.
                if (!TextUtils.isEmpty(workExtra.e_address)) {
                    mTvAddressContainer.setVisibility(View.VISIBLE);
                    mTvAddress.setVisibility(View.VISIBLE);
                    mTvAddress.setText(workExtra.e_address);
                } else {
                    mTvAddressContainer.setVisibility(View.GONE);
                    mTvAddress.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class WorkOrderImageAdapter extends ListAdapter2<String> {
        public WorkOrderImageAdapter(Context context, int layout, List<String> data) {
            super(context, layout, data);
        }

        @Override
        public View getItemView(final int position, View itemView, ListAdapter2<String>.ViewHolder holder) {
            ImageView imageView = (ImageView) holder.findView(R.id.imageView);
            // Cells are recycled, so any pending load aimed at this ImageView is cancelled first;
            // otherwise an earlier, slower image could land in the cell after the new one.
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            if (!TextUtils.isEmpty(mData.get(position))) {
                ImageDisplayHelper.displayImageWithOptions(mData.get(position), imageView, ImageDisplayHelper.createDefaultAvatarOptions());
            } else {
                imageView.setImageResource(R.drawable.default_bg);
            }
            // A fresh listener is set on each call, so a tap opens the viewer with this position's
            // URL rather than the one the recycled view showed before.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PicViewerActivity.startPicViewer(WorkOrderDetailActivity.this, mData.get(position));
                }
            });
            return itemView;
        }
    }
}

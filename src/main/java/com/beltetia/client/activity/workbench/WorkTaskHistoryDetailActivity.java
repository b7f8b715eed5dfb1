/*
 * Shows the read-only detail of one work task. start passes the task id in an intent. setupView
 * binds the views, reads that id and sends a single detail request. On success the result is
 * stored in workTaskDetail, and showDetail fills the header, a status-dependent section, pictures,
 * names, the address parsed from JSON extras, the driver block and the work-item list. showDetail
 * also copies targetUserId and domainId, which the calling code in onClick and callCustomer later
 * reads. onClick either dials a stored number directly or goes through PhoneHelper; the VoIP path
 * returns a number that callCustomer turns into a phone list.
 */
package com.beltetia.client.activity.workbench;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnorix.admin.commons.adapter.ListAdapter2;
import com.solnorix.android.bean.Phone;
import com.solnorix.apponlineconfig.AppOnlineConfig;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.model.JsonParser;
import com.solnorix.utils.collections.CollectionUtils;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.activity.main.MessageDispatcher;
import com.beltetia.client.bean.workbench.MobileCollection;
import com.beltetia.client.bean.workbench.WorkOrderExtras;
import com.beltetia.client.bean.workbench.WorkTaskDetail;
import com.beltetia.client.helper.ImageDisplayHelper;
import com.beltetia.client.mobile.helper.CallTrace;
import com.beltetia.client.mobile.helper.Callback;
import com.beltetia.client.mobile.helper.PhoneHelper;
import com.beltetia.client.task.workbench.WorkTaskDetailTask;
import com.beltetia.client.view.AutoWrapLinearLayout;
import com.beltetia.telephony.CallDispatcher;
import com.beltetia.telephony.ChooseCalledLocalActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Overrides AdminBaseActivity hooks for the layout, view setup and listener registration instead
 * of doing that work in onCreate.
 */
public class WorkTaskHistoryDetailActivity extends AdminBaseActivity {

    @Bind(R.id.tv_order_no)
    TextView mTvOrderNo;
    @Bind(R.id.tv_mission_record)
    TextView mTvMissionRecord;
    @Bind(R.id.iv_head)
    ImageView mIvHead;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_tag_name)
    TextView mTvTagName;
    @Bind(R.id.tv_address)
    TextView mTvAddress;
    @Bind(R.id.tv_server_type)
    TextView mTvServerType;
    @Bind(R.id.ll_task_list_container)
    LinearLayout mLlTaskListContainer;
    @Bind(R.id.tv_last_title)
    TextView mTvLastTitle;
    @Bind(R.id.ratingBar)
    RatingBar mRatingBar;

    @Bind(R.id.auto_tag_container)
    AutoWrapLinearLayout mAutoTagContainer;
    @Bind(R.id.ll_comment_container)
    LinearLayout mLlCommentContainer;
    @Bind(R.id.tv_last_server_desc)
    TextView mTvLastServerDesc;
    @Bind(R.id.tv_task_list_container)
    TextView mTvTaskListContainer;
    @Bind(R.id.tv_task_desc_container)
    TextView mTaskDescContainer;
    @Bind(R.id.tv_task_desc)
    TextView mTaskDesc;
    @Bind(R.id.ll_additional_remarks)
    LinearLayout mLlAdditionalRemarks;
    @Bind(R.id.tv_additional_remarks)
    TextView mTvAdditionalRemarks;
    @Bind(R.id.tv_no_data)
    TextView mTvNodata;
    @Bind(R.id.tv_pic_record)
    TextView mTvPicRecord;
    @Bind(R.id.gv_pics)
    GridView mGvPics;
    @Bind(R.id.scrollView)
    ScrollView mScrollView;
    @Bind(R.id.tv_real_name_info)
    TextView mTvRealName;
    /**
     * This separator line is made invisible, not gone, when the real name or the user name is
     * missing, so the surrounding layout keeps its spacing.
     */
    @Bind(R.id.name_line)
    ImageView mIvLine;

    /**
     * A label that setDescVisible shows and hides together with the work order description.
     */
    @Bind(R.id.textView8)
    TextView mTextView8;
    @Bind(R.id.tv_work_order_desc)
    TextView mTvWorkOrderDesc;

    @Bind(R.id.driver_name)
    TextView mTvDriverName;
    @Bind(R.id.driver_phone)
    TextView mTvDriverPhone;
    @Bind(R.id.plate_number_tip)
    TextView mTvPlateNumber;
    @Bind(R.id.iv_driver_call)
    ImageView mIvDriverCall;
    @Bind(R.id.driver_layout)
    View mViewDriverLayout;

    /**
     * Read from the "workOrderId" extra, but sent as "taskId" both to the detail request and to
     * the transfer-record screen.
     */
    private String workOrderId;

    /**
     * Set to true just before the request and to false when it succeeds or fails; the task reads
     * it to decide whether to show its progress dialog.
     */
    private boolean loading = false;
    /**
     * Stays null until the request succeeds; showDetail changes nothing while it is null.
     */
    WorkTaskDetail workTaskDetail;

    /**
     * Filled only by the VoIP callback in onClick; callCustomer shows a toast instead of calling
     * when it is still null.
     */
    private MobileCollection mobileCollection;
    private long targetUserId;
    /**
     * Keeps its default of 0 unless the parsed extras carry a non-zero e_domainId.
     */
    private int domainId;

    /**
     * The extra key must match the one read by getStringExtra in setupView, or workOrderId arrives
     * as null.
     */
    public static void start(Activity context, String workOrderId) {
        Intent intent = new Intent(context, WorkTaskHistoryDetailActivity.class);
        intent.putExtra("workOrderId", workOrderId);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleResourceId() {
        // No fixed title resource; showDetail sets the title text later from the task status.
        return 0;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_work_task_history_detail;
    }

    @Override
    protected void setupView() {
        // Binding comes first because everything below, including the request callbacks, writes to
        // the bound views.
        ButterKnife.bind(this);
        super.setupView();
        workOrderId = getIntent().getStringExtra("workOrderId");
        loadDetail();
    }

    private void setDescVisible(boolean show) {
        setViewVisible(mTextView8, show);
        setViewVisible(mTvWorkOrderDesc, show);
    }

    private void setViewVisible(View v, boolean show) {
        v.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void loadDetail() {
        // Set before the task is built, so isShowProgressDialog already reports true when the task
        // checks it at start.
        loading = true;

        HashMap<String, Object> params = new HashMap<>();
        params.put("taskId", workOrderId);
        // An anonymous subclass overrides the task's callbacks so the result lands in this
        // activity's fields and views.
        WorkTaskDetailTask task = new WorkTaskDetailTask(this) {
            @Override
            protected void onSucceed(WorkTaskDetail result) {
                onDetailLoaded(result);
            }

            protected void onDetailLoaded(WorkTaskDetail result) {
                // Inside the anonymous class, super refers to WorkTaskDetailTask's own onSucceed,
                // so its base handling runs before the activity-specific steps.
                super.onSucceed(result);
                loading = false;
                // The content becomes visible only on success; the error path reveals the no-data
                // text instead.
                mScrollView.setVisibility(View.VISIBLE);
                workTaskDetail = result;
                showDetail();
            }

            /**
             * override to show progress dialog only while loading
             */
            @Override
            protected boolean isShowProgressDialog() {
                return loading;
            }

            @Override
            protected void onError() {
                // The base error handling runs first, and then the flag is cleared so the dialog
                // check reports false.
                super.onError();
                loading = false;
                mTvNodata.setVisibility(View.VISIBLE);
            }
        };
        task.execute(new HttpTask(params));

    }

    /**
     * Fills the screen from workTaskDetail; it returns without changes when the field is null.
     */
    private void showDetail() {
        if (workTaskDetail != null) {
            // The status chooses one of four branches below: 60, 50, 70, or any other value. Each
            // branch sets the title and the heading of the last section.
            int status = workTaskDetail.status;

            targetUserId = workTaskDetail.userId;
            // The avatar is only requested when a URL is present; otherwise the image from the
            // layout stays.
            if (!TextUtils.isEmpty(workTaskDetail.headFigureUrl)) {
                ImageDisplayHelper.displayImageWithOptions(workTaskDetail.headFigureUrl, mIvHead,
                        ImageDisplayHelper.createDefaultAvatarOptions());
            }
            // When the description is empty, the label and text keep whatever visibility the
            // layout gives them.
            if (!TextUtils.isEmpty(workTaskDetail.ticketDescription)) {
                setDescVisible(true);
                mTvWorkOrderDesc.setText(workTaskDetail.ticketDescription);
            }
            mTvServerType.setText(workTaskDetail.bizTagName);
            mTvOrderNo.setText(getString(R.string.order_no_, workTaskDetail.taskNo));
            // This branch shows closeReason under the cancel-reason heading, and also shows the
            // remarks block when a remark is present.
            if (status == 60) {
                mTitleBarWidget.setTitleText(getString(R.string.canceled));
                mTvLastTitle.setText(R.string.cancel_reason);

                mTvLastServerDesc.setVisibility(View.VISIBLE);
                mTvLastServerDesc.setText(workTaskDetail.closeReason);

                if (!TextUtils.isEmpty(workTaskDetail.remark)) {
                    mLlAdditionalRemarks.setVisibility(View.VISIBLE);
                    mTvAdditionalRemarks.setText(workTaskDetail.remark);
                }
            } else if (status == 50) {
                // The heading is set and then hidden at once, along with the comment container;
                // only the first evaluation entry is passed on, and any later entries are ignored.
                mTitleBarWidget.setTitleText(getString(R.string.evaluated));
                mTvLastTitle.setText(R.string.goods_master_comment);

                mTvLastTitle.setVisibility(View.GONE);
                mLlCommentContainer.setVisibility(View.GONE);
                if (workTaskDetail.taskEvalutionList != null && workTaskDetail.taskEvalutionList.size() > 0) {
                    showEvaluation(workTaskDetail.taskEvalutionList.get(0));
                } else {
                    mLlCommentContainer.setVisibility(View.GONE);
                }
            } else if (status == 70) {

                // Status 70 and the default branch both show finishDescription; they differ only
                // in the title string.
                mTitleBarWidget.setTitleText(getString(R.string.work_recycling));
                mTvLastTitle.setText(R.string.service_eva_);

                mTvLastServerDesc.setVisibility(View.VISIBLE);
                mTvLastServerDesc.setText(workTaskDetail.finishDescription);
            } else {
                mTitleBarWidget.setTitleText(getString(R.string.done));

                mTvLastTitle.setText(R.string.service_eva_);

                mTvLastServerDesc.setVisibility(View.VISIBLE);
                mTvLastServerDesc.setText(workTaskDetail.finishDescription);
            }

            // 照片记录
            if (CollectionUtils.isEmpty(workTaskDetail.pictureUrl)) {
                // The picture label and grid are shown or hidden together, depending on whether
                // the URL list is empty.
                mTvPicRecord.setVisibility(View.GONE);
                mGvPics.setVisibility(View.GONE);
            } else {
                mTvPicRecord.setVisibility(View.VISIBLE);
                mGvPics.setVisibility(View.VISIBLE);
                // A new adapter is built on each call; the item_image_display layout must contain
                // R.id.imageView for getItemView.
                PicAdapter adapter = new PicAdapter(this, R.layout.item_image_display, workTaskDetail.pictureUrl);
                mGvPics.setAdapter(adapter);
            }

            // A name equal to the null_str resource is treated the same as a null one, so that
            // text is never shown as a real name.
            if (workTaskDetail.name != null && !workTaskDetail.name.equals(getString(R.string.null_str))) {
                mTvRealName.setText(workTaskDetail.name);
            } else {
                mTvRealName.setText("");
                mIvLine.setVisibility(View.INVISIBLE);
            }
            // Unlike mTvServerType above, which receives bizTagName unchecked, the tag view blanks
            // both null and the null_str text.
            if (workTaskDetail.bizTagName != null && !workTaskDetail.bizTagName.equals(getString(R.string.null_str))) {
                mTvTagName.setText(workTaskDetail.bizTagName);
            } else {
                mTvTagName.setText("");
            }
            if (workTaskDetail.userName != null && !workTaskDetail.userName.equals(getString(R.string.null_str))) {
                mTvName.setText(workTaskDetail.userName);
            } else {
                mTvName.setText(R.string.no_name);
                mIvLine.setVisibility(View.INVISIBLE);
            }
            // A parse failure or any other exception in this block is printed and leaves both the
            // address text and domainId unchanged.
            try {
                WorkOrderExtras workOrderExtras = JsonParser.getInstance().fromJson(workTaskDetail.extData, WorkOrderExtras.class);
                if (TextUtils.isEmpty(workOrderExtras.e_address)) {
                    mTvAddress.setText(getString(R.string.nothing));
                } else {
                    mTvAddress.setText(workOrderExtras.e_address);
                }

                // A zero e_domainId keeps the previous domainId instead of overwriting it.
                if (workOrderExtras.e_domainId != 0) {
                    domainId = workOrderExtras.e_domainId;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The driver block is shown only when driverInfo exists, and each line is filled
            // through a format string with one argument.
            if (workTaskDetail.driverInfo == null) {
                setDriverLayoutVisible(false);
            } else {
                setDriverLayoutVisible(true);
                mTvDriverName.setText(getString(R.string.driver_name, workTaskDetail.driverInfo.driverName));
                mTvDriverPhone.setText(getString(R.string.driver_phone, workTaskDetail.driverInfo.driverMobile));
                mTvPlateNumber.setText(getString(R.string.plate_number_tip, workTaskDetail.driverInfo.plateNumber));
            }

            // The listener is attached on every showDetail call and reads driverInfo.driverMobile
            // when clicked, not when attached.
            mIvDriverCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String driverMobile = workTaskDetail.driverInfo.driverMobile;

                    if (TextUtils.isEmpty(driverMobile)) {
                        showToast(R.string.get_customer_mobile_error);
                    } else {
                        MobileCollection driverMobileRequest = new MobileCollection();
                        if (!TextUtils.isEmpty(driverMobile)) {
                            driverMobileRequest.setMobile(driverMobile);
                        }

                        // The chosen driver number travels to ChooseCalledLocalActivity as a
                        // MobileCollection under "extra_key_call_request".
                        Intent intent = new Intent(WorkTaskHistoryDetailActivity.this, ChooseCalledLocalActivity.class);
                        intent.putExtra("extra_key_call_request", driverMobileRequest);
                        startActivity(intent);
                    }

                }
            });

            // Runs last, inside the null check, because showWorkItems reads workTaskDetail without
            // checking it.
            showWorkItems();
        }

    }

    private void setDriverLayoutVisible(boolean show) {
        setViewVisible(mViewDriverLayout, show);
    }

    private void showEvaluation(WorkTaskDetail.Evalution evaluation) {
        fillEvaluation(evaluation);
    }

    /**
     * A null evaluation leaves the tags, rating and text exactly as they were.
     */
    private void fillEvaluation(WorkTaskDetail.Evalution evaluation) {
        if (evaluation != null) {
            // Old tags are cleared first so repeated calls do not stack duplicates.
            mAutoTagContainer.removeAllViews();
            String templateContent = evaluation.templateContent;
            if (templateContent != null) {
                // String.split drops trailing empty parts: "a&b&" gives two tags, while "a&&b"
                // gives three, the middle one empty.
                List<String> contents = Arrays.asList(templateContent.split("&"));
                for (String content : contents) {
                    // The tag layout is inflated with no parent, and its root must be a TextView
                    // for this cast to work.
                    TextView contentTv = (TextView) View.inflate(WorkTaskHistoryDetailActivity.this, R.layout.tag_work_sheet_comment, null);
                    contentTv.setText(content);
                    mAutoTagContainer.addView(contentTv);
                }
            }
            if (TextUtils.isEmpty(evaluation.grade)) {
                mRatingBar.setVisibility(View.GONE);
            } else {
                mRatingBar.setVisibility(View.VISIBLE);
                try {
                    // For example, a grade of "4.5" shows four and a half stars; a value that
                    // cannot be parsed leaves the bar visible with its previous rating.
                    mRatingBar.setRating(Float.parseFloat(evaluation.grade));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // This writes to the same view that other statuses use for closeReason or
            // finishDescription, so the evaluation text takes that slot.
            if (TextUtils.isEmpty(evaluation.content)) {
                mTvLastServerDesc.setVisibility(View.GONE);
            } else {
                mTvLastServerDesc.setVisibility(View.VISIBLE);
                mTvLastServerDesc.setText(evaluation.content);
            }
        }
    }

    /**
     * Binds one picture URL from mData per grid cell, through the holder provided by ListAdapter2.
     */
    class PicAdapter extends ListAdapter2<String> {

        public PicAdapter(Context cxt, int rid, List<String> data) {
            super(cxt, rid, data);
        }

        @Override
        public View getItemView(final int position, View contentView, ListAdapter2<String>.ViewHolder holder) {
            ImageView imageView = (ImageView) holder.getView(R.id.imageView);
            // The pending load is cancelled first so a reused cell does not receive an image
            // requested for an earlier position.
            WuliuImageLoader.getInstance().cancelLoadImage(imageView);
            ImageDisplayHelper.displayImageWithOptions(mData.get(position), imageView, ImageDisplayHelper.createDefaultAvatarOptions());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer gets only the tapped URL, not the whole list.
                    PicViewerActivity.startPicViewer(WorkTaskHistoryDetailActivity.this, mData.get(position));
                }
            });
            // Returns the same row view it was given after filling it through the holder.
            return contentView;
        }
    }

    private void showWorkItems() {
        // Old rows are removed first, so each call rebuilds the list from workItem.
        mLlTaskListContainer.removeAllViews();
        if (workTaskDetail.workItem != null && !workTaskDetail.workItem.isEmpty()) {
            for (WorkTaskDetail.WorkItem item : workTaskDetail.workItem) {


                View view = View.inflate(this, R.layout.item_work_sheet_task, null);
                TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
                ImageView ivArrow = (ImageView) view.findViewById(R.id.iv_arrow);
                // Only status 1 shows the check icon; for other values the arrow keeps its
                // visibility from the layout.
                if (item.status == 1) {
                    ivArrow.setVisibility(View.VISIBLE);
                    ivArrow.setImageResource(R.drawable.icon_gou);
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                tvContent.setText(item.workItemName);
                mLlTaskListContainer.addView(view);
            }
        } else {
            // With no work items, the list heading is hidden and taskDescription is shown in its
            // place.
            mTvTaskListContainer.setVisibility(View.GONE);
            mTaskDescContainer.setVisibility(View.VISIBLE);
            mTaskDesc.setVisibility(View.VISIBLE);
            mTaskDesc.setText(workTaskDetail.taskDescription);
        }
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        mTvMissionRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the transfer-record screen with the same task id, under the key "taskId".
                Intent intent = new Intent(WorkTaskHistoryDetailActivity.this, WorkOrderTransferRecordActivity.class);
                intent.putExtra("taskId", workOrderId);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the phone list in a fixed order: mobile, mobile1, mobile2, mobile3, then phone,
     * skipping empty ones. For example, the VoIP callback sets only mobile, so the list holds a
     * single MOBILE entry. Each Phone also carries its type's ordinal.
     */
    private void callCustomer() {
        if (mobileCollection == null) {
            Toast.makeText(WorkTaskHistoryDetailActivity.this, R.string.get_customer_mobile_error, Toast.LENGTH_SHORT).show();
        } else {
            ArrayList<Phone> phones = new ArrayList<>();
            String mobile = mobileCollection.getMobile();
            if (!TextUtils.isEmpty(mobile)) {
                phones.add(new Phone(mobile, Phone.Type.MOBILE, Phone.Type.MOBILE.ordinal()));
            }
            String mobile1 = mobileCollection.getMobile1();
            if (!TextUtils.isEmpty(mobile1)) {
                phones.add(new Phone(mobile1, Phone.Type.MOBILE_1, Phone.Type.MOBILE_1.ordinal()));
            }
            String mobile2 = mobileCollection.getMobile2();
            if (!TextUtils.isEmpty(mobile2)) {
                phones.add(new Phone(mobile2, Phone.Type.MOBILE_2, Phone.Type.MOBILE_2.ordinal()));
            }
            String mobile3 = mobileCollection.getMobile3();
            if (!TextUtils.isEmpty(mobile3)) {
                phones.add(new Phone(mobile3, Phone.Type.MOBILE_3, Phone.Type.MOBILE_3.ordinal()));
            }
            String phone = mobileCollection.getPhone();
            if (!TextUtils.isEmpty(phone)) {
                phones.add(new Phone(phone, Phone.Type.TEL, Phone.Type.TEL.ordinal()));
            }

            // These parameters go along with the make-call path and the "CRM" label, together with
            // targetUserId and domainId as copied in showDetail.
            HashMap<String, Object> param = new HashMap<>();
            param.put("targetUserId", targetUserId);
            param.put("workOrderId", workOrderId);
            // Only NumberFormatException is caught here; any other exception from the dispatcher
            // propagates.
            try {
                CallDispatcher.dispatchCallWithParams(targetUserId, domainId, phones, WorkTaskHistoryDetailActivity.this,
                        "/mobile/crm/make-call", "CRM", param);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The page-reset notice goes out on every destroy, after the base class has finished its
        // own teardown.
        MessageDispatcher.getInstance().notifyPageReset();
    }

    @OnClick(R.id.iv_call)
    public void onClick() {
        // A userId of 0 or less means there is no user to route through, so the stored mobile is
        // dialled directly, or the no_tel toast is shown if it is empty.
        if (workTaskDetail.userId <= 0) {
            if (TextUtils.isEmpty(workTaskDetail.mobile)) {
                showToast(R.string.no_tel);
            } else {
                PhoneHelper.call(this, workTaskDetail.mobile);
            }
        } else if ("true".equals(AppOnlineConfig.getInstance().getValue("USE_VOIP", "false"))) {
            // The path entry is pushed before dialCustomer so that getPath already includes this
            // screen.
            CallTrace.getInstance().push(getString(R.string.path_work_task_history_detail),
                    true);

            PhoneHelper.dialCustomer(this, targetUserId, domainId,
                    CallTrace.getInstance().getPath(),
                    new Callback<String>() {
                        @Override
                        public void onResult(String result) {
                            // An empty result does nothing; otherwise it becomes the only mobile
                            // in a new MobileCollection before callCustomer reads that field.
                            if (!TextUtils.isEmpty(result)) {
                                MobileCollection mobileCollection = new MobileCollection();
                                mobileCollection.setMobile(result);
                                WorkTaskHistoryDetailActivity.this.mobileCollection = mobileCollection;
                                callCustomer();
                            }
                        }
                    });
        } else {
            CallTrace.getInstance().push(getString(R.string.path_work_task_history_detail),
                    true);

            // The non-VoIP path passes no callback, so nothing here runs after the dial is handed
            // off.
            PhoneHelper.dialCustomer(this, targetUserId, domainId,
                    CallTrace.getInstance().getPath(), null);
        }
    }

}

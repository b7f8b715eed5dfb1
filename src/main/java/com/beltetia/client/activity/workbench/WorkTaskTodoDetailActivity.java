/*
 * Shows one workbench task, loaded from the server by its id, and drives it through its status
 * steps. setupView reads the id, starts a location lookup and loads the detail; the result is kept
 * in taskDetail and taskStatus, and bindTaskDetail with applyStatusLayout decides which sections,
 * buttons and title actions are visible for the status code. The main button sends an accept, sign
 * or finish request according to taskStatus, then reloads or moves to the history screen, while
 * the cancel and title buttons open transfer or close-reason screens whose results return through
 * onActivityResult. Work items are drawn as tagged rows whose tick icons are updated from
 * child-screen results, onNewIntent extras and the recommend-task check. A static list tracks
 * every live instance so that destroying one finishes them all.
 */
package com.beltetia.client.activity.workbench;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnorix.admin.commons.adapter.ListAdapter2;
import com.solnorix.admin.commons.g.StringUtils;
import com.solnorix.android.bean.Phone;
import com.solnorix.apponlineconfig.AppOnlineConfig;
import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.location.CurrentLocation;
import com.solnorix.location.LocateTask;
import com.solnorix.model.AddressComponent;
import com.solnorix.model.JsonMapper;
import com.solnorix.model.json.JsonParser;
import com.solnorix.region.RegionManager;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.activity.driver_service.SearchDriverListActivity;
import com.beltetia.client.app.DiesApplication;
import com.beltetia.client.bean.UserProfile;
import com.beltetia.client.bean.workbench.MobileCollection;
import com.beltetia.client.bean.workbench.WorkOrderExtras;
import com.beltetia.client.bean.workbench.WorkTaskDetail;
import com.beltetia.client.domain.Domain;
import com.beltetia.client.helper.EtcAppLauncher;
import com.beltetia.client.helper.ImageDisplayHelper;
import com.beltetia.client.helper.PluginLauncher;
import com.beltetia.client.ordermanager.ComboNavigator;
import com.beltetia.client.ordermanager.TruckLicensePlateAdapter;
import com.beltetia.client.ordermanager.UserJsonBuilder;
import com.beltetia.client.parser.UserProfileParser;
import com.beltetia.client.mobile.helper.CallTrace;
import com.beltetia.client.mobile.helper.Callback;
import com.beltetia.client.mobile.helper.PhoneHelper;
import com.beltetia.client.task2.LegacyBaseTask;
import com.beltetia.client.task.workbench.CheckRecommendTaskTask;
import com.beltetia.client.task.workbench.ConfirmAcceptTask;
import com.beltetia.client.task.workbench.ConfirmFinishTask;
import com.beltetia.client.task.workbench.TaskSignTask;
import com.beltetia.client.task.workbench.WorkTaskDetailTask;
import com.beltetia.client.user.EventDispatcher;
import com.beltetia.client.user.UserHelper;
import com.beltetia.client.workorder.activity.WorkOrderServerDescActivity;
import com.beltetia.telephony.CallDispatcher;
import com.beltetia.telephony.ChooseCalledLocalActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新工作台详细页
 */
public class WorkTaskTodoDetailActivity extends AdminBaseActivity {

    /**
     * Comes from the "taskId" extra and is sent as "taskId" in every request; a transfer or close
     * result may replace it before the detail is reloaded.
     */
    private String taskId;
    /**
     * Null until the first detail load succeeds. Click handlers such as ivCallOnClick and
     * openCloseReason read it without a null check, so they rely on a load having completed.
     */
    private WorkTaskDetail taskDetail;
    //当前的任务状态
    private int taskStatus;

    /**
     * Each view field is filled by ButterKnife.bind in setupView and is null before that call.
     */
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
    /**
     * mTextView7 and mTvServerType are toggled together by setServerTypeVisible.
     */
    @Bind(R.id.textView7)
    TextView mTextView7;
    @Bind(R.id.tv_server_type)
    TextView mTvServerType;
    @Bind(R.id.textView8)
    TextView mTextView8;
    @Bind(R.id.tv_work_order_desc)
    TextView mTvWorkOrderDesc;
    @Bind(R.id.tv_task_list_container)
    TextView mTvTaskListContainer;
    @Bind(R.id.ll_task_list_container)
    LinearLayout mLlTaskListContainer;
    @Bind(R.id.ll_cancle_reason)
    LinearLayout mLlTaskCancleReason;
    @Bind(R.id.tv_cancle_reason)
    TextView mTvCancleReason;
    @Bind(R.id.ll_additional_remarks)
    LinearLayout mLlAdditionalRemarks;
    @Bind(R.id.tv_additional_remarks)
    TextView mTvAdditionalRemarks;
    /**
     * mLlSummer and mTvLastServerDesc are toggled together. The text of mTvLastServerDesc is the
     * finish description that tvButtonOnClick requires for status 30.
     */
    @Bind(R.id.ll_summer)
    LinearLayout mLlSummer;
    @Bind(R.id.tv_last_server_desc)
    TextView mTvLastServerDesc;
    @Bind(R.id.tv_task_desc_container)
    TextView mTvTaskDescContainer;
    @Bind(R.id.tv_task_desc)
    TextView mTvTaskDesc;
    @Bind(R.id.tv_pic_record)
    TextView mTvPicRecord;
    @Bind(R.id.gv_pics)
    GridView mGvPics;
    @Bind(R.id.tv_button)
    TextView mTvButton;
    @Bind(R.id.tv_btn_cancel)
    TextView mTvBtnCancel;
    @Bind(R.id.tv_no_data)
    TextView mTvNodata;
    @Bind(R.id.scrollView)
    ScrollView mScrollView;
    @Bind(R.id.tv_real_name_info)
    TextView mTvRealName;

    /**
     * Read from the task's extData JSON in bindTaskDetail. If parsing throws, it keeps its
     * previous value, which is 0 before any successful parse.
     */
    private int domainId;
    /**
     * Copied from taskDetail.userId on each bind; used by the call handlers, the driver info
     * lookup and the extras for work item screens.
     */
    private long userId;
    /**
     * Hidden when either the real name or the user name is missing.
     */
    @Bind(R.id.name_line)
    ImageView mIvLine;
    @Bind(R.id.text_last_time)
    TextView mTvLastTime;
    @Bind(R.id.text_last_time_des)
    TextView mTvLastTimeDesc;

    @Bind(R.id.driver_name)
    TextView mTvDriverName;
    @Bind(R.id.driver_phone)
    TextView mTvDriverPhone;
    @Bind(R.id.plate_number_tip)
    TextView mTvPlateNumber;

    @Bind(R.id.iv_driver_call)
    ImageView mIvDriverCall;
    /**
     * The whole driver block, shown only when taskDetail.driverInfo is non-null.
     */
    @Bind(R.id.driver_layout)
    View mViewDriverLayout;

    /**
     * Shared by every instance: onCreate adds each new one, and finishAllActivities finishes them
     * all and then discards the list.
     */
    private static ArrayList<Activity> activityStack;

    /**
     * Stays true until the first onResume ends, so the resume that follows creation skips the work
     * item check while setupView's load is still in flight.
     */
    public boolean firstResume = true;

    /**
     * The task id is the only extra passed; setupView reads it back under the same key.
     */
    public static void start(Activity from, String taskId) {
        Intent intent = new Intent(from, WorkTaskTodoDetailActivity.class);
        intent.putExtra("taskId", taskId);
        from.startActivity(intent);
    }

    /**
     * Finishes every tracked instance that is not already finishing, then clears and nulls the
     * list; onCreate rebuilds it lazily. Because onDestroy calls this, destroying any one instance
     * also closes all the others.
     */
    public static void finishAllActivities() {
        if (!CollectionUtils.isEmpty(activityStack)) {
            for (int i = 0; i < activityStack.size(); i++) {
                if (!activityStack.get(i).isFinishing()) {
                    activityStack.get(i).finish();
                }
            }
            activityStack.clear();
        }
        activityStack = null;
    }

    /**
     * Null or empty input returns "", and so does any encoding exception. Otherwise the text is
     * URL-encoded as UTF-8, for example "a b&c" becomes "a+b%26c".
     */
    public static String urlEncode(String str) {
        String newString = "";
        if (TextUtils.isEmpty(str)) {
            return newString;
        }
        try {
            String abc = new String(str.getBytes("UTF-8"), "UTF-8");
            newString = URLEncoder.encode(abc, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newString;
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.backlog;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_new_work_task_todo_detail;
    }

    @Override
    protected void setupView() {
        super.setupView();
        // Views must be bound before loadTaskDetail, because its callbacks write to them, and
        // taskId must be read before the request map is built.
        ButterKnife.bind(this);
        taskId = getIntent().getStringExtra("taskId");
        showLocation();
        loadTaskDetail();
    }

    /**
     * The title's right button is only made visible for status 30; it opens the close reason
     * screen with request code 10001.
     */
    @Override
    public void onRightBtnClick(View v) {
        //显示理由输入页面
        openCloseReason();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list may be null here, either before the first instance exists or after
        // finishAllActivities has dropped it.
        if (activityStack == null) {
            activityStack = new ArrayList<>();
        }
        activityStack.add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume after the first, the first work item is rechecked when the task has
        // driver info, is at the SIGN status code and has items. This is the same condition used
        // at the end of refreshWorkItems and in onNewIntent.
        if (!firstResume && taskDetail != null && taskDetail.driverInfo != null
                && taskDetail.status == WorkTaskDetail.WorkTaskStatus.SIGN.getCode()
                && !CollectionUtils.isEmpty(taskDetail.workItem)) {
            updateTaskItemStatus(taskDetail.workItem.get(0).workItemId);
        }
        firstResume = false;
    }

    /**
     * Sends taskId and taskItemId to CheckRecommendTaskTask. Both success and error re-enable
     * mTvButton.
     */
    private void updateTaskItemStatus(final Long workItemId) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("taskId", taskId);
        map.put("taskItemId",workItemId);
        new CheckRecommendTaskTask(this) {
            @Override
            protected void onSucceed(Long result) {
                Long workItemStatus = result;
                onTaskItemUpdated(workItemStatus);
            }

            protected void onTaskItemUpdated(Long result){
                mTvButton.setEnabled(true);
                // The boxed result is unboxed for the comparison. A value of 1 gives every row in
                // the container the tick icon, not only the row for workItemId; any other value
                // leaves the icons unchanged.
                if (result == 1) {
                    int count = mLlTaskListContainer.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View view = mLlTaskListContainer.getChildAt(i);
                        ImageView ivArrow = (ImageView) view.findViewById(R.id.iv_arrow);
                        ivArrow.setImageResource(R.drawable.icon_gou);
                    }
                }
            }

            @Override
            protected void onError(){
                mTvButton.setEnabled(true);
            }
        }.execute(new HttpTask(map));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes every tracked instance, including the one being destroyed, which is already
        // finishing and so is skipped.
        finishAllActivities();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // WORK_ITEM falls back to -1 when it is absent. It is only used when FROM_WORK is true, in
        // which case the item is reported done on the server.
        boolean fromWork = intent.getBooleanExtra("FROM_WORK", false);
        long workItemId = intent.getLongExtra("WORK_ITEM", -1);
        if (fromWork) {
            markWorkItemDone(workItemId);
        }
        // FROM_DRIVER_WORK is the same extra that onWorkItemClick puts on the
        // SearchDriverListActivity intent; when it arrives, the same recheck as in onResume runs.
        boolean fromDriverWork = intent.getBooleanExtra("FROM_DRIVER_WORK", false);
        if (fromDriverWork && taskDetail != null && taskDetail.status == WorkTaskDetail.WorkTaskStatus.SIGN.getCode() && !CollectionUtils.isEmpty(taskDetail.workItem)) {
            updateTaskItemStatus(taskDetail.workItem.get(0).workItemId);
        }
    }

    /**
     * The item is reported through ConsignorTaskActions.confirmFinishTaskItem. On success the
     * matching row's item is set to status 1 and gets the tick icon; on failure only a toast is
     * shown.
     */
    private void markWorkItemDone(final Long workItemId) {
        ConsignorTaskActions actions = new ConsignorTaskActions();
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("taskItemId", workItemId);
        requestMap.put("taskId", taskId);
        actions.confirmFinishTaskItem(this, requestMap, new ConsignorTaskActions.ResultCallback() {
            @Override
            public void onSuccess() {
                int count = mLlTaskListContainer.getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = mLlTaskListContainer.getChildAt(i);
                    ImageView ivArrow = (ImageView) view.findViewById(R.id.iv_arrow);
                    // Each row's tag was set to its WorkItem in refreshWorkItems; the boxed
                    // workItemId is unboxed to compare against the tag's id.
                    WorkTaskDetail.WorkItem workItem = (WorkTaskDetail.WorkItem) view.getTag();
                    if (workItem.workItemId == workItemId) {
                        workItem.status = 1;
                        ivArrow.setImageResource(R.drawable.icon_gou);
                    }
                }
            }

            @Override
            public void onFailure() {
                showToast(R.string.report_task_result_error);
            }
        });
    }

    private void showLocation() {
        // A one-off lookup whose only visible effect is a toast with the rounded address; nothing
        // is shown when no location results. The button handlers read
        // CurrentLocation.getValidLocation at tap time instead.
        new LocateTask(true) {
            @Override
            public void succeed() {
                super.succeed();
                AddressComponent location = CurrentLocation.roundCurrentLocation();

                if (location != null) {
                    showToast(getString(R.string.msg_located, location.getFormattedAddress()));
                }
            }
        }.execute();
    }

    /**
     * True only while a detail request is in flight; isShowProgressDialog returns it, so the
     * progress dialog follows this flag.
     */
    private boolean loading = false;

    /**
     * Called at setup, after an accept or sign succeeds, and after a transfer or close result
     * carries a task id.
     */
    private void loadTaskDetail() {
        loading = true;
        HashMap<String, Object> map = new HashMap<>();
        map.put("taskId", taskId);
        new WorkTaskDetailTask(this) {

            @Override
            protected void onSucceed(WorkTaskDetail result) {
                WorkTaskDetail taskDetail = result;
                onDetailLoaded(taskDetail);
            }

            protected void onDetailLoaded(WorkTaskDetail result) {
                loading = false;
                // The base success handling runs only after loading has been cleared.
                super.onSucceed(result);
                mScrollView.setVisibility(View.VISIBLE);
                // The field must be assigned before bindTaskDetail runs, because that method and
                // refreshWorkItems read the field rather than their parameter.
                taskDetail = result;
                taskStatus = taskDetail.status;
                bindTaskDetail(result);
            }

            @Override
            protected boolean isShowProgressDialog() {

                return loading;
            }

            @Override
            protected void onError(){
                loading = false;
                // On failure the no-data text replaces the content and the main button is hidden,
                // so no action can be sent for a task that never loaded.
                mTvNodata.setVisibility(View.VISIBLE);
                mScrollView.setVisibility(View.GONE);
                mTvButton.setVisibility(View.GONE);
                super.onError();
            }
        }.execute(new HttpTask(map));
    }

    /**
     * The parameter shadows the field, but onDetailLoaded assigns both from the same result, so
     * this.taskDetail and taskDetail are the same object here.
     */
    private void bindTaskDetail(WorkTaskDetail taskDetail) {
        userId = taskDetail.userId;
        // The status layout runs first; later steps in this method override some of its choices,
        // such as hiding the buttons for status 30 when another operator owns the task.
        applyStatusLayout(taskDetail.status);
        mTitleBarWidget.setTitleText(this.taskDetail.statusName);
        mTvOrderNo.setText(getString(R.string.order_no_, taskDetail.taskNo));
        mTvMissionRecord.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(taskDetail.headFigureUrl)) {
            ImageDisplayHelper.displayImageWithOptions(taskDetail.headFigureUrl, mIvHead, ImageDisplayHelper.createDefaultAvatarOptions());
        }
        // A name equal to the literal string "null" is treated the same as a missing name.
        if (this.taskDetail.name != null && !"null".equals(this.taskDetail.name)) {
            mTvRealName.setText(this.taskDetail.name);
        } else {
            mTvRealName.setText("");
            mIvLine.setVisibility(View.INVISIBLE);
        }
        if (this.taskDetail.bizTagName != null && !"null".equals(this.taskDetail.bizTagName)) {
            mTvTagName.setText(this.taskDetail.bizTagName);
        } else {
            mTvTagName.setText("");
        }
        if (this.taskDetail.userName != null && !"null".equals(this.taskDetail.userName)) {
            mTvName.setText(this.taskDetail.userName);
        } else {
            mTvName.setText(R.string.no_name);
            mIvLine.setVisibility(View.INVISIBLE);
        }
        /**
         * 用户地址
         */
        try {
            // Parses extData into WorkOrderExtras. Any exception, including one from a failed
            // parse, leaves mTvAddress and domainId as they were.
            WorkOrderExtras workOrderExtras = JsonMapper.getInstance().fromJson(this.taskDetail.extData, WorkOrderExtras.class);
            if (!TextUtils.isEmpty(workOrderExtras.e_address) && !"null".equals(workOrderExtras.e_address)) {
                // For example, with e_area greater than 0 and address "X", the text is the region
                // name concatenated with "X"; with e_area 0 it is just "X".
                if (workOrderExtras.e_area > 0) {
                    mTvAddress.setText(StringUtils.concat(RegionManager.getRegionName(workOrderExtras.e_area), workOrderExtras.e_address));
                } else {
                    mTvAddress.setText(workOrderExtras.e_address);
                }
            } else {
                // Without a usable street address, the text falls back to the region name, or to
                // the unknown string when the region name is empty.
                String area = RegionManager.getRegionName(workOrderExtras.e_area);
                if (TextUtils.isEmpty(area)) {
                    mTvAddress.setText(getString(R.string.unknown));
                } else {
                    mTvAddress.setText(area);
                }
            }
            domainId = workOrderExtras.e_domainId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The deadline label and its value are shown or hidden as a pair.
        if (this.taskDetail.expireDate != null && !"null".equals(this.taskDetail.expireDate)) {
            mTvLastTime.setVisibility(View.VISIBLE);
            mTvLastTimeDesc.setVisibility(View.VISIBLE);
            mTvLastTimeDesc.setText(this.taskDetail.expireDate);
        } else {
            mTvLastTime.setVisibility(View.GONE);
            mTvLastTimeDesc.setVisibility(View.GONE);
        }
        //司机信息
        if (this.taskDetail.driverInfo == null) {
            // Without driver info the driver block is removed, which also keeps
            // ivDriverCallOnClick unreachable.
            setDriverVisible(false);
        } else {
            setDriverVisible(true);
            mTvDriverName.setText(getString(R.string.driver_name, this.taskDetail.driverInfo.driverName));
            mTvDriverPhone.setText(getString(R.string.driver_phone, this.taskDetail.driverInfo.driverMobile));
            mTvPlateNumber.setText(getString(R.string.plate_number_tip, this.taskDetail.driverInfo.plateNumber));
        }
        // The rows are rebuilt here even when applyStatusLayout has already done so; the recommend
        // check at the end of refreshWorkItems can therefore start a second time.
        refreshWorkItems();

        //添加工作简报打开
        if (this.taskDetail.status == 30) {
            // For status 30 the controls depend on the logged-in user matching operatorId. When
            // the logged-in id is 0 or below, nothing changes and applyStatusLayout's visibility
            // stands.
            long userId = UserHelper.getInstance().getUserId();
            if (userId > 0) {
                if (this.taskDetail.operatorId == userId) {
                    mTitleBarWidget.setRightBtnVisibility(View.VISIBLE);
                    mTvButton.setVisibility(View.VISIBLE);
                    mTvBtnCancel.setVisibility(View.VISIBLE);
                    mTvLastServerDesc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(WorkTaskTodoDetailActivity.this, WorkOrderServerDescActivity.class);
                            // showServiceSummary is passed as true only when it is above 0.
                            // Request code 17 brings the entered summary back in onActivityResult.
                            intent.putExtra("showServiceSummary", WorkTaskTodoDetailActivity.this.taskDetail.showServiceSummary > 0 ? true : false);
                            intent.putExtra("taskId", WorkTaskTodoDetailActivity.this.taskDetail.taskId);
                            startActivityForResult(intent, 17);
                        }
                    });
                } else {
                    // For another operator the right button, both action buttons and the summary
                    // tap are all removed, so the task cannot be acted on from here.
                    mTitleBarWidget.setRightBtnText("");
                    mTitleBarWidget.setRightBtnVisibility(View.GONE);
                    mTvButton.setVisibility(View.GONE);
                    mTvBtnCancel.setVisibility(View.GONE);
                    mTvLastServerDesc.setOnClickListener(null);
                }
            }
        } else {
            // For every status other than 30, the summary is always tappable with the same target
            // and request code as above.
            mTvLastServerDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WorkTaskTodoDetailActivity.this, WorkOrderServerDescActivity.class);
                    intent.putExtra("showServiceSummary", WorkTaskTodoDetailActivity.this.taskDetail.showServiceSummary > 0 ? true : false);
                    intent.putExtra("taskId", WorkTaskTodoDetailActivity.this.taskDetail.taskId);
                    startActivityForResult(intent, 17);
                }
            });
        }
    }

    /**
     * @param visible 控制本次司机的布局是否显示对应的信息
     */
    private void setDriverVisible(boolean visible) {
        setViewVisible(mViewDriverLayout, visible);
    }

    /**
     * removeAllViews comes first, so the repeated calls from applyStatusLayout and bindTaskDetail
     * never duplicate rows.
     */
    private void refreshWorkItems() {

        mLlTaskListContainer.removeAllViews();
        // With no items, the description section replaces the list; a null description leaves
        // whatever text the view already had.
        if (taskDetail.workItem.isEmpty()) {
            setTaskListVisible(false);
            setTaskDescVisible(true);
            if (taskDetail.taskDescription != null) {
                mTvTaskDesc.setText(taskDetail.taskDescription);
            }
        } else {
            setTaskListVisible(true);
            setTaskDescVisible(false);
        }
        for (WorkTaskDetail.WorkItem item : taskDetail.workItem) {
            View view = View.inflate(this, R.layout.item_work_sheet_task, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_content);
            ImageView arrow = (ImageView) view.findViewById(R.id.iv_arrow);
            arrow.setVisibility(View.VISIBLE);
            // Only status 1 shows the tick; every other status shows the arrow.
            if (item.status == 1) {
                arrow.setImageResource(R.drawable.icon_gou);
            } else {
                arrow.setImageResource(R.drawable.icon_arrow);
            }
            // markWorkItemDone and onActivityResult find rows by this tag and compare its
            // workItemId.
            view.setTag(item);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap does anything only at the SIGN status code, and the field is read at
                    // tap time.
                    if (taskDetail.status == WorkTaskDetail.WorkTaskStatus.SIGN.getCode()) {
                        WorkTaskDetail.WorkItem workItem = (WorkTaskDetail.WorkItem) v.getTag();
                        onWorkItemClick(workItem);
                    }
                }
            });
            textView.setText(item.workItemName);
            mLlTaskListContainer.addView(view);
        }
        // This runs after the rows exist, because the check's success handler walks the
        // container's children.
        if (taskDetail.driverInfo != null && taskDetail.status == WorkTaskDetail.WorkTaskStatus.SIGN.getCode() && !CollectionUtils.isEmpty(taskDetail.workItem)) {
            updateTaskItemStatus(taskDetail.workItem.get(0).workItemId);
        }
    }

    /**
     * The first chain matches formEntityCode values and then literal workItemName values,
     * launching at most one target. The second chain is separate and compares the name against
     * string resources, so both chains are tested on every tap.
     */
    private void onWorkItemClick(WorkTaskDetail.WorkItem item) {
        if (item != null) {
            Intent intent = new Intent();
            // The register and edit plugin launches differ in the action value (1 or 2), the
            // target activity, and whether the bundle carries realName or the user id.
            if ("check_register_consignor".equals(item.formEntityCode)) {
                Bundle bundle = new Bundle();
                bundle.putInt("action", 1);
                bundle.putString("bindMobile", taskDetail.mobile);
                bundle.putInt("domainId", domainId);
                bundle.putString("realName", taskDetail.userName);
                bundle.putBoolean("rg_cg_action", true);
                PluginLauncher.launchPluginWithExtras(
                        this,
                        "com.solnorix.phantom.plugin.hcbuserinfomanage",
                        "com.solnorix.hcbuserinfomanage.consignor.register.activity.ConsignorQuicklyRegisterActivity",
                        bundle
                );
            } else if ("check_edit_consignor".equals(item.formEntityCode)) {
                Bundle bundle = new Bundle();
                bundle.putInt("action", 2);
                bundle.putString("bindMobile", taskDetail.mobile);
                bundle.putInt("domainId", domainId);
                bundle.putLong("id", userId);
                bundle.putBoolean("rg_cg_action", true);
                PluginLauncher.launchPluginWithExtras(
                        this,
                        "com.solnorix.phantom.plugin.hcbuserinfomanage",
                        "com.solnorix.hcbuserinfomanage.consignor.register.activity.ConsignorAuthActivity",
                        bundle
                );
            } else if ("check_register_driver".equals(item.formEntityCode)) {
                Bundle bundle = new Bundle();
                bundle.putString("driver_phone", taskDetail.mobile);
                PluginLauncher.launchPluginWithExtras(
                        this,
                        "com.solnorix.phantom.plugin.hcbuserinfomanage",
                        "com.solnorix.hcbuserinfomanage.driver.register.activity.DriverQuicklyRegisterActivity",
                        bundle
                );
            } else if ("核实用户头像".equals(item.workItemName)) {
                // The request code is the item id narrowed to int, which lets the default branch
                // of onActivityResult tick this row on RESULT_OK. "finish" passes whether the
                // item's status is already 1.
                intent.setClass(this, CollectConsignorPictureActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("domain", domainId);
                intent.putExtra("workOrderId", taskId);
                intent.putExtra("serviceQuotaId", item.workItemId);
                intent.putExtra("taskId", taskId);
                intent.putExtra("finish", item.status == 1);
                startActivityForResult(intent, (int) item.workItemId);
            } else if ("核实用户身份".equals(item.workItemName)) {
                intent.setClass(this, RealNameAuthenticationActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("domain", domainId);
                intent.putExtra("workOrderId", taskId);
                intent.putExtra("serviceQuotaId", item.workItemId);
                intent.putExtra("taskId", taskId);
                startActivityForResult(intent, (int) item.workItemId);
            } else if ("核实用户地址".equals(item.workItemName)) {
                intent.setClass(this, CollectUserLocationActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("domain", domainId);
                intent.putExtra("workOrderId", taskId);
                intent.putExtra("serviceQuotaId", item.workItemId);
                intent.putExtra("taskId", taskId);
                startActivityForResult(intent, (int) item.workItemId);
            } else if ("核实联系方式".equals(item.workItemName)) {
                intent.setClass(this, CollectConsignorTelActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("domain", domainId);
                intent.putExtra("workOrderId", taskId);
                intent.putExtra("serviceQuotaId", item.workItemId);
                intent.putExtra("taskId", taskId);
                startActivityForResult(intent, (int) item.workItemId);
            }  else if (getString(R.string.sell_equipment).equals(item.workItemName)) {
                // This branch fetches the driver's profile and opens the combo list instead of a
                // result-returning screen.
                showDriverInfo();
            }

            /**
             * 开通ETC跳转内容
             */
            if (getString(R.string.driver_etc_open).equals(item.workItemName)) {
                // The open and activation items both launch the same ETC entry.
                openEtcService();
            }
            /**
             * 激活ETC跳转内容
             */
            else if (getString(R.string.driver_etc_activation).equals(item.workItemName)) {
                openEtcService();
            }
            else if (getString(R.string.driver_etc_ious).equals(item.workItemName)) {
                // business_type is the string "1", and FROM_DRIVER_WORK matches the extra that
                // onNewIntent checks.
                Intent intent1 = new Intent(this, SearchDriverListActivity.class);
                intent1.putExtra("business_type", String.valueOf(1));
                intent1.putExtra("FROM_DRIVER_WORK", true);
                startActivity(intent1);
            }
        }
    }

    private void openEtcService() {
        try {
            // A launch failure is only printed; the user sees nothing.
            EtcAppLauncher.startEtcSplash(WorkTaskTodoDetailActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts userId to the driver info endpoint and parses the result into a UserProfile. A
     * non-null profile becomes a JSON object with userType 0, the WLQQ domain code and the yellow
     * plate type, which opens the combo list along with the operator JSON. A null profile or a
     * JSONException shows nothing.
     */
    private void showDriverInfo() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        new LegacyBaseTask<UserProfile>(this) {
            @Override
            public String getRemoteServiceAPIUrl() {
                return "/mobile/driver/get-driver-info.do";
            }

            @Override
            public JsonParser<UserProfile> getResultParser() {
                return UserProfileParser.getInstance();
            }

            @Override
            protected String getProgressDialogMessage() {
                return DiesApplication.getContext().getResources().getString(R.string.searching);
            }

            @Override
            protected void onResultReady(TaskResult<UserProfile> result) {
                super.onResultReady(result);
                UserProfile userProfile = result.getContent();
                if (userProfile != null) {
                    try {
                        JSONObject infoObject = new JSONObject();
                        infoObject.put("userType", 0);
                        infoObject.put("userId", userProfile.getUid());
                        infoObject.put("domainId", Domain.WLQQ.getCode());
                        infoObject.put("mobile", userProfile.getMobile());
                        infoObject.put("name", userProfile.getmRealName());
                        infoObject.put("icNo", userProfile.getIcn());
                        infoObject.put("vehicleNumber", userProfile.getPln());
                        infoObject.put("vehiclePlateType", TruckLicensePlateAdapter.YELLOW.getPlateTypeInUc());
                        ComboNavigator.showComboListFromContext((Context) WorkTaskTodoDetailActivity.this, 0,
                                infoObject.toString(), UserJsonBuilder.buildOperatorInfoJson(), (Map) null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected void onError() {
                super.onError();
            }

            @Override
            protected void onError(ErrorCode errorCode) {
                super.onError(errorCode);
            }
        }.executeWithParams(map);
    }

    /**
     * Status codes not listed here leave every view as it was inflated or last set. Codes 10, 20
     * and 30 show the main button with different text, while 40, 60 and 70 hide it.
     */
    private void applyStatusLayout(int status) {
        switch (status) {
            case 10:
                setWorkOrderVisible(true);
                setServerTypeVisible(false);
                setTaskListVisible(true);
                setServerDescVisible(false);
                mTvButton.setText(R.string.accept_task);
                mTvBtnCancel.setVisibility(View.VISIBLE);
                mTvWorkOrderDesc.setText(taskDetail.ticketDescription);
                // A null or empty picture list hides the picture label and grid together.
                if (taskDetail.pictureUrl == null || taskDetail.pictureUrl.isEmpty()) {
                    setPicsVisible(false);
                } else {
                    setPicsVisible(true);
                    PictureAdapter adapter = new PictureAdapter(this, R.layout.item_image_display, taskDetail.pictureUrl);
                    mGvPics.setAdapter(adapter);
                }
                refreshWorkItems();
                mLlTaskCancleReason.setVisibility(View.GONE);
                mTitleBarWidget.setRightBtnVisibility(View.GONE);
                mTvButton.setVisibility(View.VISIBLE);

                break;
            case 20:
                setWorkOrderVisible(true);
                setServerTypeVisible(false);
                // refreshWorkItems, called later from bindTaskDetail, sets the list and
                // description visibility again from whether items exist.
                setTaskListVisible(false);
                setServerDescVisible(false);
                // Pictures are hidden first and then shown again below when URLs exist.
                setPicsVisible(false);
                setTaskDescVisible(false);
                mTvButton.setText(R.string.arrived_owener_place);
                mTvBtnCancel.setVisibility(View.VISIBLE);
                mTvWorkOrderDesc.setText(taskDetail.ticketDescription);
                if (taskDetail.pictureUrl == null || taskDetail.pictureUrl.isEmpty()) {
                    setPicsVisible(false);
                } else {
                    setPicsVisible(true);
                    PictureAdapter adapter = new PictureAdapter(this, R.layout.item_image_display, taskDetail.pictureUrl);
                    mGvPics.setAdapter(adapter);
                }
                mTitleBarWidget.setRightBtnVisibility(View.GONE);
                mTvButton.setVisibility(View.VISIBLE);
                mLlTaskCancleReason.setVisibility(View.GONE);
                break;
            case 30:
                setWorkOrderVisible(true);
                setServerTypeVisible(false);
                setServerDescVisible(true);
                mTvButton.setText(R.string.finish_task);
                mTvBtnCancel.setVisibility(View.VISIBLE);
                // The literal label replaces the cancel text; tvBtnCancelOnClick sends status 30
                // to WorkOrderEmployeeActivity instead of the close reason screen.
                mTvBtnCancel.setText("转移任务");
                mTvWorkOrderDesc.setText(taskDetail.ticketDescription);
                mTvServerType.setText(taskDetail.bizTagName);
                refreshWorkItems();
                if (taskDetail.pictureUrl == null || taskDetail.pictureUrl.isEmpty()) {
                    setPicsVisible(false);
                } else {
                    setPicsVisible(true);
                    PictureAdapter adapter = new PictureAdapter(this, R.layout.item_image_display, taskDetail.pictureUrl);
                    mGvPics.setAdapter(adapter);
                }
                // The right button gets the literal label and colour mc_2; tapping it goes to
                // openCloseReason.
                mTitleBarWidget.setRightBtnText("取消任务");
                mTitleBarWidget.setRightBtnTextColor(getResources().getColor(R.color.mc_2));
                mTitleBarWidget.setRightBtnVisibility(View.VISIBLE);
                mTvButton.setVisibility(View.VISIBLE);
                mLlTaskCancleReason.setVisibility(View.GONE);
                break;
            case 40:
                setServerDescVisible(false);
                setWorkOrderVisible(true);
                mTvWorkOrderDesc.setText(taskDetail.ticketDescription);
                setServerTypeVisible(false);
                mTitleBarWidget.setRightBtnVisibility(View.GONE);
                mTvButton.setVisibility(View.GONE);
                mLlTaskCancleReason.setVisibility(View.GONE);
                break;
            case 60:
                setServerDescVisible(false);
                setWorkOrderVisible(true);
                mTvWorkOrderDesc.setText(taskDetail.ticketDescription);
                setServerTypeVisible(false);
                mTitleBarWidget.setRightBtnVisibility(View.GONE);
                mTvButton.setVisibility(View.GONE);
                // The close reason block is shown only for this code. The remarks block is shown
                // only when remark is non-empty and is not hidden anywhere in this method.
                mLlTaskCancleReason.setVisibility(View.VISIBLE);
                mTvCancleReason.setText(taskDetail.closeReason);
                if (!TextUtils.isEmpty(taskDetail.remark)) {
                    mLlAdditionalRemarks.setVisibility(View.VISIBLE);
                    mTvAdditionalRemarks.setText(taskDetail.remark);
                }
                break;
            case 70:
                setServerDescVisible(false);
                setWorkOrderVisible(true);
                mTvWorkOrderDesc.setText(taskDetail.ticketDescription);
                setServerTypeVisible(false);
                mTitleBarWidget.setRightBtnVisibility(View.GONE);
                mTvButton.setVisibility(View.GONE);
                mLlTaskCancleReason.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Each helper below toggles a label and its content as a pair.
     */
    private void setWorkOrderVisible(boolean isVisible) {
        setViewVisible(mTextView8, isVisible);
        setViewVisible(mTvWorkOrderDesc, isVisible);
    }

    private void setServerTypeVisible(boolean isVisible) {
        setViewVisible(mTextView7, isVisible);
        setViewVisible(mTvServerType, isVisible);
    }

    private void setTaskListVisible(boolean isVisible) {
        setViewVisible(mTvTaskListContainer, isVisible);
        setViewVisible(mLlTaskListContainer, isVisible);
    }

    private void setServerDescVisible(boolean isVisible) {
        setViewVisible(mLlSummer, isVisible);
        setViewVisible(mTvLastServerDesc, isVisible);
    }

    private void setTaskDescVisible(boolean isVisible) {
        setViewVisible(mTvTaskDescContainer, isVisible);
        setViewVisible(mTvTaskDesc, isVisible);
    }

    private void setPicsVisible(boolean isVisible) {
        setViewVisible(mTvPicRecord, isVisible);
        setViewVisible(mGvPics, isVisible);
    }

    private void setViewVisible(View view, boolean isVisible) {
        // GONE rather than INVISIBLE, so hidden sections take no space in the scroll view.
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.iv_call)
    public void ivCallOnClick() {
        // A userId of 0 or below dials the task's raw mobile directly, or shows a toast when it is
        // empty. Otherwise the call goes through dialCustomer with the call trace path.
        if (taskDetail.userId <= 0) {
            String phone = taskDetail.mobile;
            if (TextUtils.isEmpty(phone)) {
                showToast(R.string.no_tel);
            } else {
                PhoneHelper.call(WorkTaskTodoDetailActivity.this, phone);
            }
        } else {
            // The online config value USE_VOIP defaults to "false"; only the exact string "true"
            // selects the callback path.
            if ("true".equals(AppOnlineConfig.getInstance().getValue("USE_VOIP", "false"))) {
                CallTrace.getInstance().push(getString(R.string.path_work_task_to_do_detail), true);
                PhoneHelper.dialCustomer(WorkTaskTodoDetailActivity.this, userId, domainId, CallTrace.getInstance().getPath(), new Callback<String>() {
                    @Override
                    public void onResult(String phone) {
                        // Only the main mobile is set, so callCustomerPhones builds a one-entry
                        // list.
                        if (!TextUtils.isEmpty(phone)) {
                            MobileCollection mobile = new MobileCollection();
                            mobile.setMobile(phone);
                            mobileCollection = mobile;
                            callCustomerPhones();
                        }
                    }
                });
            } else {
                CallTrace.getInstance().push(getString(R.string.path_work_task_to_do_detail), true);
                PhoneHelper.dialCustomer(WorkTaskTodoDetailActivity.this, userId, domainId, CallTrace.getInstance().getPath(), null);
            }
        }
    }

    @OnClick(R.id.tv_button)
    public void tvButtonOnClick() {
        double lat = 0d;
        double lng = 0d;
        String address = "";

        // The button is disabled before any request so a second tap cannot send twice; every
        // callback re-enables it. Without a valid location, lat and lng stay 0 and address stays
        // "".
        mTvButton.setEnabled(false);
        // The switch uses taskStatus from the last load, not the button's label.
        switch (taskStatus) {
            case 10:
                HashMap<String, Object> map = new HashMap<>();
                map.put("taskId", taskId);
                AddressComponent location = CurrentLocation.getValidLocation();
                if (location != null) {
                    lat = location.getLatitude();
                    lng = location.getILongitude();
                    address = location.getFormattedAddress();
                }
                map.put("lat", lat);
                map.put("lng", lng);
                map.put("address", address);
                new ConfirmAcceptTask(this) {
                    @Override
                    protected void onSucceed(String result) {
                        String accepTaskResult = result;
                        // A successful accept reloads the detail, which redraws the layout for the
                        // new status, and broadcasts the change.
                        onAcceptSucceed(accepTaskResult);
                    }

                    protected void onAcceptSucceed(String result) {
                        mTvButton.setEnabled(true);
                        super.onSucceed(result);
                        showToast(getString(R.string.handle_success));
                        loadTaskDetail();
                        notifyStatusChanged();
                    }

                    @Override
                    protected void onError() {
                        mTvButton.setEnabled(true);
                        super.onError();
                        showToast(getString(R.string.handle_failed));
                    }
                }.execute(new HttpTask(map));
                break;
            case 20:
                HashMap<String, Object> mapReceived = new HashMap<>();
                mapReceived.put("taskId", taskId);
                AddressComponent addressComponent = CurrentLocation.getValidLocation();
                if (addressComponent != null) {
                    lat = addressComponent.getLatitude();
                    lng = addressComponent.getILongitude();
                    address = addressComponent.getFormattedAddress();
                }
                mapReceived.put("lat", lat);
                mapReceived.put("lng", lng);
                mapReceived.put("address", address);
                new TaskSignTask(this) {

                    @Override
                    protected void onSucceed(String result) {
                        String accepTaskResult = result;
                        // A successful sign also reloads and broadcasts; onError here only
                        // re-enables the button and shows a toast.
                        onTaskSigned(accepTaskResult);
                    }

                    protected void onTaskSigned(String result) {
                        mTvButton.setEnabled(true);
                        showToast(getString(R.string.handle_success));
                        loadTaskDetail();
                        notifyStatusChanged();
                    }

                    @Override
                    protected void onError() {
                        mTvButton.setEnabled(true);
                        showToast(getString(R.string.handle_failed));
                    }
                }.execute(new HttpTask(mapReceived));
                break;
            case 30:
                // For example, an empty summary shows the input_service_eva toast and re-enables
                // the button without sending anything.
                if (!(mTvLastServerDesc.getText().length() < 1)) {
                    HashMap<String, Object> mapSign = new HashMap<>();
                    mapSign.put("taskId", taskId);

                    // The summary is URL-encoded before it is put in the map; for example "ok
                    // done" is sent as "ok+done".
                    mapSign.put("finishDescription", urlEncode(mTvLastServerDesc.getText().toString()));
                    AddressComponent addressSign = CurrentLocation.getValidLocation();
                    if (addressSign != null) {
                        lat = addressSign.getLatitude();
                        lng = addressSign.getILongitude();
                        address = addressSign.getFormattedAddress();
                    }
                    mapSign.put("lat", lat);
                    mapSign.put("lng", lng);
                    mapSign.put("address", address);
                    new ConfirmFinishTask(this) {
                        @Override
                        protected void onSucceed(String result) {
                            String accepTaskResult = result;
                            onFinishSucceed(accepTaskResult);
                        }

                        // On success the history screen opens and this screen finishes, and its
                        // onDestroy then finishes every other tracked instance.
                        protected void onFinishSucceed(String result) {
                            mTvButton.setEnabled(true);
                            ToastHelper.getInstance()
                                    .show(getString(R.string.handle_success));
                            //这里已完成
                            WorkTaskHistoryDetailActivity.start(WorkTaskTodoDetailActivity.this, taskId);
                            notifyStatusChanged();
                            WorkTaskTodoDetailActivity.this.finish();
                        }

                        @Override
                        protected void onError() {
                            mTvButton.setEnabled(true);
                            ToastHelper.getInstance().show(getString(R.string.handle_failed));
                        }
                    }.execute(new HttpTask(mapSign));
                } else {
                    showToast(R.string.input_service_eva);
                    mTvButton.setEnabled(true);
                }
                break;
        }
    }

    private void notifyStatusChanged() {
        // Broadcasts "change_order_status" with a null payload to listeners registered with
        // EventDispatcher.
        EventDispatcher.getInstance().dispatch("change_order_status", (Object) null);
    }


    @OnClick(R.id.tv_btn_cancel)
    public void tvBtnCancelOnClick() {
        double lat = 0d;
        double lng = 0d;
        String address = "";
        // Status 30 opens WorkOrderEmployeeActivity with the task id and current location under
        // request code 10000; any other status opens the close reason screen under 10001.
        if (taskStatus == 30) {
            Intent intent = new Intent(this, WorkOrderEmployeeActivity.class);

            AddressComponent location = CurrentLocation.getValidLocation();
            if (location != null) {
                lat = location.getLatitude();
                lng = location.getILongitude();
                address = location.getFormattedAddress();
            }
            intent.putExtra("taskId", taskId);
            intent.putExtra("lat", lat);
            intent.putExtra("lng", lng);
            intent.putExtra("address", address);
            startActivityForResult(intent, 10000);
        } else {
            openCloseReason();
        }
    }

    @OnClick(R.id.iv_driver_call)
    public void ivDriverCallOnClick() {
        // Requires driverInfo to be non-null, which holds because the driver block is only shown
        // when it is set.
        String driverMobile = taskDetail.driverInfo.driverMobile;
        if (TextUtils.isEmpty(driverMobile)) {
            showToast(R.string.get_customer_mobile_error);
        } else {
            MobileCollection selectedMobile = new MobileCollection();
            if (!TextUtils.isEmpty(driverMobile)) {
                selectedMobile.setMobile(driverMobile);
            }
            Intent intent = new Intent(this, ChooseCalledLocalActivity.class);
            // The one-number collection is handed to ChooseCalledLocalActivity under
            // "extra_key_call_request".
            intent.putExtra("extra_key_call_request", selectedMobile);
            startActivity(intent);
        }
    }

    @OnClick(R.id.tv_mission_record)
    public void tvMissionRecordOnClick() {
        Intent intent = new Intent(this, WorkOrderTransferRecordActivity.class);
        intent.putExtra("taskId", taskId);
        startActivity(intent);
    }

    private void openCloseReason() {
        Intent intent = new Intent(this, NewCloseWorkSheetReasonActivity.class);
        // The task id is sent under the key "taskItemId" together with the task's bizTagId.
        intent.putExtra("taskItemId", taskId);
        intent.putExtra("bizTagId", taskDetail.bizTagId);
        startActivityForResult(intent, 10001);
    }

    /**
     * Set by the VOIP callback in ivCallOnClick just before callCustomerPhones runs; when it is
     * null, only an error toast is shown.
     */
    private MobileCollection mobileCollection;

    private void callCustomerPhones() {
        if (mobileCollection == null) {
            Toast.makeText(WorkTaskTodoDetailActivity.this, R.string.get_customer_mobile_error, Toast.LENGTH_SHORT).show();
        } else {
            // Non-empty numbers are added in a fixed order: mobile, mobile1, mobile2, mobile3,
            // then the landline. Each is typed with its Phone.Type and that type's ordinal.
            ArrayList<Phone> phones = new ArrayList<Phone>();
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
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("targetUserId", userId);
            params.put("workOrderId", taskId);
            int domainId = 0;
            try {
                domainId = this.domainId;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Dispatched to the CRM make-call endpoint with the target user and the work order id
            // as extra params.
            CallDispatcher.dispatchCallWithParams(userId, domainId, phones, this, "/mobile/crm/make-call", "CRM", params);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled here; others go to super. Request codes 17, 10000 and
        // 10001 are taken by the cases below, and every other code is treated as a work item id.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10000:
                    // A returned task id replaces the current one and triggers a reload. Whether
                    // or not one is returned, the action buttons and the right button are hidden.
                    if (data != null && data.hasExtra("taskId")) {
                        taskId = data.getStringExtra("taskId");
                        loadTaskDetail();
                    }
                    mTvBtnCancel.setVisibility(View.GONE);
                    mTvButton.setVisibility(View.GONE);
                    mTitleBarWidget.setRightBtnVisibility(View.GONE);

                    // The summary view stops taking focus, so it cannot be edited after the
                    // transfer.
                    mTvLastServerDesc.setFocusable(false);
                    mTvLastServerDesc.setFocusableInTouchMode(false);
                    break;
                case 17:
                    // The summary entered on WorkOrderServerDescActivity is placed here, where
                    // tvButtonOnClick reads it for status 30.
                    mTvLastServerDesc.setText(data.getStringExtra("server_summary"));
                    break;
                case 10001:
                    if (data != null && data.hasExtra("taskId")) {
                        taskId = data.getStringExtra("taskId");
                        loadTaskDetail();
                    }
                    mTvBtnCancel.setVisibility(View.GONE);
                    mTvButton.setVisibility(View.GONE);
                    mTitleBarWidget.setRightBtnVisibility(View.GONE);

                    mTvLastServerDesc.setFocusable(false);
                    mTvLastServerDesc.setFocusableInTouchMode(false);
                    break;
                default:
                    // 把工作项打对号
                    int count = mLlTaskListContainer.getChildCount();
                    // For example, an item with id 523 launched with request code 523 returns
                    // RESULT_OK, and that row's item gets status 1 and the tick icon. Only ids
                    // that fit in an int can match.
                    for (int i = 0; i < count; i++) {
                        View view = mLlTaskListContainer.getChildAt(i);
                        ImageView ivArrow = (ImageView) view.findViewById(R.id.iv_arrow);
                        WorkTaskDetail.WorkItem workItem = (WorkTaskDetail.WorkItem) view.getTag();
                        if (workItem.workItemId == requestCode) {
                            workItem.status = 1;
                            ivArrow.setImageResource(R.drawable.icon_gou);
                        }
                    }

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onBack() {
        // Back simply finishes; the onDestroy that follows closes all tracked instances.
        finish();
    }

    // 说明图
    class PictureAdapter extends ListAdapter2<String> {

        /**
         * Shows one picture URL per cell, using item_image_display as each cell's layout.
         */
        public PictureAdapter(Context context, int itemViewLayout, List<String> mData) {
            super(context, itemViewLayout, mData);
        }


        @Override
        public View getItemView(final int position, View view, ListAdapter2<String>.ViewHolder holder) {
            ImageView imageView = (ImageView) holder.findView(R.id.imageView);
            // Any pending load on the reused ImageView is cancelled first, so an earlier URL
            // cannot finish into a recycled cell.
            WuliuImageLoader.getInstance().cancelLoadImage(imageView);
            ImageDisplayHelper.displayImageWithOptions(mData.get(position), imageView, ImageDisplayHelper.createDefaultAvatarOptions());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured as final, so each cell opens the viewer with its own
                    // URL.
                    PicViewerActivity.startPicViewer(WorkTaskTodoDetailActivity.this, mData.get(position));
                }
            });
            return view;
        }
    }


}

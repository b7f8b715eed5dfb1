/*
 * Connects the view fields of WorkTaskTodoDetailActivity to the views of its layout and routes
 * taps to its handler methods, using Butter Knife's Finder. bind looks up each id in source, casts
 * the view to the field's declared type and stores it on target. For five of the ids it also
 * installs a debounced click listener that calls the matching public handler on the activity.
 * unbind sets every field that bind assigned back to null, so it only makes sense after bind has
 * run.
 */
package com.beltetia.client.activity.workbench;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltetia.client.R;

/**
 * Butter knife binder
 */
public class WorkTaskTodoDetailActivity$$ViewBinder<T extends WorkTaskTodoDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The Finder hides whether source is an activity or a view. findRequiredView throws, using the
     * quoted description in its message, when an id is missing from the layout, so a layout
     * without any one of these ids fails the whole bind rather than leaving a null field behind.
     * The local variable view is reused for every lookup, so each listener must be attached
     * straight after its own lookup.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string is used only for error messages. castView checks the found view
        // against the field's declared type, here TextView, and fails with the same kind of
        // message on a mismatch.
        view = finder.findRequiredView(source, R.id.tv_order_no, "field 'mTvOrderNo'");
        target.mTvOrderNo = finder.castView(view, R.id.tv_order_no, "field 'mTvOrderNo'");
        // This id both fills a field and gets a click handler, so the error text names both the
        // field and the method.
        view = finder.findRequiredView(source, R.id.tv_mission_record, "field 'mTvMissionRecord' and method 'tvMissionRecordOnClick'");
        target.mTvMissionRecord = finder.castView(view, R.id.tv_mission_record, "field 'mTvMissionRecord'");
        // Attached while view still holds tv_mission_record; the next findRequiredView call
        // overwrites view, so this line cannot move below it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {

                // target is captured as final from the bind parameters; the tap goes to the
                // activity's handler, which opens the transfer record screen for the current task
                // id.
                target.tvMissionRecordOnClick();

            }
        });
        // The avatar ImageView; the activity loads the head figure URL into it only when that URL
        // is non-empty.
        view = finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead'");
        target.mIvHead = finder.castView(view, R.id.iv_head, "field 'mIvHead'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
        target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
        view = finder.findRequiredView(source, R.id.tv_tag_name, "field 'mTvTagName'");
        target.mTvTagName = finder.castView(view, R.id.tv_tag_name, "field 'mTvTagName'");
        view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
        target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
        // In the activity, mTextView7 and mTvServerType are shown and hidden together, as are
        // mTextView8 and mTvWorkOrderDesc.
        view = finder.findRequiredView(source, R.id.textView7, "field 'mTextView7'");
        target.mTextView7 = finder.castView(view, R.id.textView7, "field 'mTextView7'");
        view = finder.findRequiredView(source, R.id.tv_server_type, "field 'mTvServerType'");
        target.mTvServerType = finder.castView(view, R.id.tv_server_type, "field 'mTvServerType'");
        view = finder.findRequiredView(source, R.id.textView8, "field 'mTextView8'");
        target.mTextView8 = finder.castView(view, R.id.textView8, "field 'mTextView8'");
        view = finder.findRequiredView(source, R.id.tv_work_order_desc, "field 'mTvWorkOrderDesc'");
        target.mTvWorkOrderDesc = finder.castView(view, R.id.tv_work_order_desc, "field 'mTvWorkOrderDesc'");
        view = finder.findRequiredView(source, R.id.tv_task_list_container, "field 'mTvTaskListContainer'");
        target.mTvTaskListContainer = finder.castView(view, R.id.tv_task_list_container, "field 'mTvTaskListContainer'");
        // The LinearLayout that the activity clears and refills with one inflated row per work
        // item, each row tagged with its item.
        view = finder.findRequiredView(source, R.id.ll_task_list_container, "field 'mLlTaskListContainer'");
        target.mLlTaskListContainer = finder.castView(view, R.id.ll_task_list_container, "field 'mLlTaskListContainer'");
        view = finder.findRequiredView(source, R.id.ll_cancle_reason, "field 'mLlTaskCancleReason'");
        target.mLlTaskCancleReason = finder.castView(view, R.id.ll_cancle_reason, "field 'mLlTaskCancleReason'");
        view = finder.findRequiredView(source, R.id.tv_cancle_reason, "field 'mTvCancleReason'");
        target.mTvCancleReason = finder.castView(view, R.id.tv_cancle_reason, "field 'mTvCancleReason'");
        view = finder.findRequiredView(source, R.id.ll_additional_remarks, "field 'mLlAdditionalRemarks'");
        target.mLlAdditionalRemarks = finder.castView(view, R.id.ll_additional_remarks, "field 'mLlAdditionalRemarks'");
        view = finder.findRequiredView(source, R.id.tv_additional_remarks, "field 'mTvAdditionalRemarks'");
        target.mTvAdditionalRemarks = finder.castView(view, R.id.tv_additional_remarks, "field 'mTvAdditionalRemarks'");
        view = finder.findRequiredView(source, R.id.ll_summer, "field 'mLlSummer'");
        target.mLlSummer = finder.castView(view, R.id.ll_summer, "field 'mLlSummer'");
        view = finder.findRequiredView(source, R.id.tv_last_server_desc, "field 'mTvLastServerDesc'");
        target.mTvLastServerDesc = finder.castView(view, R.id.tv_last_server_desc, "field 'mTvLastServerDesc'");
        view = finder.findRequiredView(source, R.id.tv_task_desc_container, "field 'mTvTaskDescContainer'");
        target.mTvTaskDescContainer = finder.castView(view, R.id.tv_task_desc_container, "field 'mTvTaskDescContainer'");
        view = finder.findRequiredView(source, R.id.tv_task_desc, "field 'mTvTaskDesc'");
        target.mTvTaskDesc = finder.castView(view, R.id.tv_task_desc, "field 'mTvTaskDesc'");
        view = finder.findRequiredView(source, R.id.tv_pic_record, "field 'mTvPicRecord'");
        target.mTvPicRecord = finder.castView(view, R.id.tv_pic_record, "field 'mTvPicRecord'");
        // The GridView that receives the activity's picture adapter when the task has picture
        // URLs.
        view = finder.findRequiredView(source, R.id.gv_pics, "field 'mGvPics'");
        target.mGvPics = finder.castView(view, R.id.gv_pics, "field 'mGvPics'");
        // The main action button; its handler picks the accept, sign or finish request from the
        // loaded task status.
        view = finder.findRequiredView(source, R.id.tv_button, "field 'mTvButton' and method 'tvButtonOnClick'");
        target.mTvButton = finder.castView(view, R.id.tv_button, "field 'mTvButton'");
        // DebouncingOnClickListener drops rapid repeat taps before doClick is reached, which adds
        // to the activity's own disabling of this button during a request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {

                target.tvButtonOnClick();

            }
        });
        // The second button; its handler opens either the employee screen or the close reason
        // screen depending on the status.
        view = finder.findRequiredView(source, R.id.tv_btn_cancel, "field 'mTvBtnCancel' and method 'tvBtnCancelOnClick'");
        target.mTvBtnCancel = finder.castView(view, R.id.tv_btn_cancel, "field 'mTvBtnCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {

                target.tvBtnCancelOnClick();

            }
        });
        view = finder.findRequiredView(source, R.id.tv_no_data, "field 'mTvNodata'");
        target.mTvNodata = finder.castView(view, R.id.tv_no_data, "field 'mTvNodata'");
        view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
        target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
        view = finder.findRequiredView(source, R.id.tv_real_name_info, "field 'mTvRealName'");
        target.mTvRealName = finder.castView(view, R.id.tv_real_name_info, "field 'mTvRealName'");
        view = finder.findRequiredView(source, R.id.name_line, "field 'mIvLine'");
        target.mIvLine = finder.castView(view, R.id.name_line, "field 'mIvLine'");
        view = finder.findRequiredView(source, R.id.text_last_time, "field 'mTvLastTime'");
        target.mTvLastTime = finder.castView(view, R.id.text_last_time, "field 'mTvLastTime'");
        view = finder.findRequiredView(source, R.id.text_last_time_des, "field 'mTvLastTimeDesc'");
        target.mTvLastTimeDesc = finder.castView(view, R.id.text_last_time_des, "field 'mTvLastTimeDesc'");
        view = finder.findRequiredView(source, R.id.driver_name, "field 'mTvDriverName'");
        target.mTvDriverName = finder.castView(view, R.id.driver_name, "field 'mTvDriverName'");
        view = finder.findRequiredView(source, R.id.driver_phone, "field 'mTvDriverPhone'");
        target.mTvDriverPhone = finder.castView(view, R.id.driver_phone, "field 'mTvDriverPhone'");
        view = finder.findRequiredView(source, R.id.plate_number_tip, "field 'mTvPlateNumber'");
        target.mTvPlateNumber = finder.castView(view, R.id.plate_number_tip, "field 'mTvPlateNumber'");
        // Driver call icon; its handler reads taskDetail.driverInfo, which the activity only shows
        // when that info is present.
        view = finder.findRequiredView(source, R.id.iv_driver_call, "field 'mIvDriverCall' and method 'ivDriverCallOnClick'");
        target.mIvDriverCall = finder.castView(view, R.id.iv_driver_call, "field 'mIvDriverCall'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {

                target.ivDriverCallOnClick();

            }
        });
        // Assigned without castView because the field's declared type is plain View.
        view = finder.findRequiredView(source, R.id.driver_layout, "field 'mViewDriverLayout'");
        target.mViewDriverLayout = view;
        // iv_call gets only a click handler and no field, so unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.iv_call, "method 'ivCallOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {

                target.ivCallOnClick();

            }
        });
    }

    /**
     * Only the field references are cleared; the click listeners set in bind remain on the views
     * and still refer to target.
     */
    @Override public void unbind(T target) {
        target.mTvOrderNo = null;
        target.mTvMissionRecord = null;
        target.mIvHead = null;
        target.mTvName = null;
        target.mTvTagName = null;
        target.mTvAddress = null;
        target.mTextView7 = null;
        target.mTvServerType = null;
        target.mTextView8 = null;
        target.mTvWorkOrderDesc = null;
        target.mTvTaskListContainer = null;
        target.mLlTaskListContainer = null;
        target.mLlTaskCancleReason = null;
        target.mTvCancleReason = null;
        target.mLlAdditionalRemarks = null;
        target.mTvAdditionalRemarks = null;
        target.mLlSummer = null;
        target.mTvLastServerDesc = null;
        target.mTvTaskDescContainer = null;
        target.mTvTaskDesc = null;
        target.mTvPicRecord = null;
        target.mGvPics = null;
        target.mTvButton = null;
        target.mTvBtnCancel = null;
        target.mTvNodata = null;
        target.mScrollView = null;
        target.mTvRealName = null;
        target.mIvLine = null;
        target.mTvLastTime = null;
        target.mTvLastTimeDesc = null;
        target.mTvDriverName = null;
        target.mTvDriverPhone = null;
        target.mTvPlateNumber = null;
        target.mIvDriverCall = null;
        target.mViewDriverLayout = null;
    }
}

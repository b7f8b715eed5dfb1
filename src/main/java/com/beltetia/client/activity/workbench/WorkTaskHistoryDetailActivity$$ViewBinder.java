/*
 * Connects the activity's view fields to views looked up in a layout source, wires one click
 * handler, and clears those fields again on unbind. bind walks the ids in the same order as the
 * field declarations in the activity: each view is fetched with findRequiredView, then cast to the
 * field's declared type and assigned. A final lookup attaches a debounced listener that forwards
 * taps to the activity's no-argument onClick. unbind nulls the same fields, so field use is only
 * valid between a bind call and the matching unbind.
 */
package com.beltetia.client.activity.workbench;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltetia.client.R;

/**
 * The type parameter is bounded by the activity, so the binder assigns fields directly without
 * casts; every bound field must therefore stay non-private in the activity.
 */
public class WorkTaskHistoryDetailActivity$$ViewBinder<T extends WorkTaskHistoryDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder decides how source is searched, and the quoted string in each call names the field
   * or method in the failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each value is consumed by the cast or listener call
    // right after it is found.
    View view;
    // findRequiredView throws when the id is absent from the inflated layout, so the content
    // layout must contain every id requested in this method.
    view = finder.findRequiredView(source, R.id.tv_order_no, "field 'mTvOrderNo'");
    // castView checks the found view against the field's type; a layout that declares a different
    // widget class fails here, and the message names the field.
    target.mTvOrderNo = finder.castView(view, R.id.tv_order_no, "field 'mTvOrderNo'");
    view = finder.findRequiredView(source, R.id.tv_mission_record, "field 'mTvMissionRecord'");
    target.mTvMissionRecord = finder.castView(view, R.id.tv_mission_record, "field 'mTvMissionRecord'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead'");
    target.mIvHead = finder.castView(view, R.id.iv_head, "field 'mIvHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_tag_name, "field 'mTvTagName'");
    target.mTvTagName = finder.castView(view, R.id.tv_tag_name, "field 'mTvTagName'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
    view = finder.findRequiredView(source, R.id.tv_server_type, "field 'mTvServerType'");
    target.mTvServerType = finder.castView(view, R.id.tv_server_type, "field 'mTvServerType'");
    view = finder.findRequiredView(source, R.id.ll_task_list_container, "field 'mLlTaskListContainer'");
    target.mLlTaskListContainer = finder.castView(view, R.id.ll_task_list_container, "field 'mLlTaskListContainer'");
    view = finder.findRequiredView(source, R.id.tv_last_title, "field 'mTvLastTitle'");
    target.mTvLastTitle = finder.castView(view, R.id.tv_last_title, "field 'mTvLastTitle'");
    view = finder.findRequiredView(source, R.id.ratingBar, "field 'mRatingBar'");
    target.mRatingBar = finder.castView(view, R.id.ratingBar, "field 'mRatingBar'");
    view = finder.findRequiredView(source, R.id.auto_tag_container, "field 'mAutoTagContainer'");
    target.mAutoTagContainer = finder.castView(view, R.id.auto_tag_container, "field 'mAutoTagContainer'");
    view = finder.findRequiredView(source, R.id.ll_comment_container, "field 'mLlCommentContainer'");
    target.mLlCommentContainer = finder.castView(view, R.id.ll_comment_container, "field 'mLlCommentContainer'");
    view = finder.findRequiredView(source, R.id.tv_last_server_desc, "field 'mTvLastServerDesc'");
    target.mTvLastServerDesc = finder.castView(view, R.id.tv_last_server_desc, "field 'mTvLastServerDesc'");
    view = finder.findRequiredView(source, R.id.tv_task_list_container, "field 'mTvTaskListContainer'");
    target.mTvTaskListContainer = finder.castView(view, R.id.tv_task_list_container, "field 'mTvTaskListContainer'");
    view = finder.findRequiredView(source, R.id.tv_task_desc_container, "field 'mTaskDescContainer'");
    target.mTaskDescContainer = finder.castView(view, R.id.tv_task_desc_container, "field 'mTaskDescContainer'");
    view = finder.findRequiredView(source, R.id.tv_task_desc, "field 'mTaskDesc'");
    target.mTaskDesc = finder.castView(view, R.id.tv_task_desc, "field 'mTaskDesc'");
    view = finder.findRequiredView(source, R.id.ll_additional_remarks, "field 'mLlAdditionalRemarks'");
    target.mLlAdditionalRemarks = finder.castView(view, R.id.ll_additional_remarks, "field 'mLlAdditionalRemarks'");
    view = finder.findRequiredView(source, R.id.tv_additional_remarks, "field 'mTvAdditionalRemarks'");
    target.mTvAdditionalRemarks = finder.castView(view, R.id.tv_additional_remarks, "field 'mTvAdditionalRemarks'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'mTvNodata'");
    target.mTvNodata = finder.castView(view, R.id.tv_no_data, "field 'mTvNodata'");
    view = finder.findRequiredView(source, R.id.tv_pic_record, "field 'mTvPicRecord'");
    target.mTvPicRecord = finder.castView(view, R.id.tv_pic_record, "field 'mTvPicRecord'");
    view = finder.findRequiredView(source, R.id.gv_pics, "field 'mGvPics'");
    target.mGvPics = finder.castView(view, R.id.gv_pics, "field 'mGvPics'");
    // The scroll view is bound like the rest; the activity keeps it hidden until the detail
    // request succeeds.
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.tv_real_name_info, "field 'mTvRealName'");
    target.mTvRealName = finder.castView(view, R.id.tv_real_name_info, "field 'mTvRealName'");
    view = finder.findRequiredView(source, R.id.name_line, "field 'mIvLine'");
    target.mIvLine = finder.castView(view, R.id.name_line, "field 'mIvLine'");
    view = finder.findRequiredView(source, R.id.textView8, "field 'mTextView8'");
    target.mTextView8 = finder.castView(view, R.id.textView8, "field 'mTextView8'");
    view = finder.findRequiredView(source, R.id.tv_work_order_desc, "field 'mTvWorkOrderDesc'");
    target.mTvWorkOrderDesc = finder.castView(view, R.id.tv_work_order_desc, "field 'mTvWorkOrderDesc'");
    view = finder.findRequiredView(source, R.id.driver_name, "field 'mTvDriverName'");
    target.mTvDriverName = finder.castView(view, R.id.driver_name, "field 'mTvDriverName'");
    view = finder.findRequiredView(source, R.id.driver_phone, "field 'mTvDriverPhone'");
    target.mTvDriverPhone = finder.castView(view, R.id.driver_phone, "field 'mTvDriverPhone'");
    view = finder.findRequiredView(source, R.id.plate_number_tip, "field 'mTvPlateNumber'");
    target.mTvPlateNumber = finder.castView(view, R.id.plate_number_tip, "field 'mTvPlateNumber'");
    view = finder.findRequiredView(source, R.id.iv_driver_call, "field 'mIvDriverCall'");
    target.mIvDriverCall = finder.castView(view, R.id.iv_driver_call, "field 'mIvDriverCall'");
    // No cast is needed here because the driver layout field is declared as a plain View.
    view = finder.findRequiredView(source, R.id.driver_layout, "field 'mViewDriverLayout'");
    target.mViewDriverLayout = view;
    // This id gets no field; the lookup exists only to attach the click listener, and the message
    // names the method rather than a field.
    view = finder.findRequiredView(source, R.id.iv_call, "method 'onClick'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view p0 is dropped because the target method takes no parameters.
        target.onClick();
      }
    });
  }

  /**
   * Nulls every field assigned in bind so the activity stops referencing its views; the iv_call
   * listener is not removed here and stays on the view itself.
   */
  @Override public void unbind(T target) {
    target.mTvOrderNo = null;
    target.mTvMissionRecord = null;
    target.mIvHead = null;
    target.mTvName = null;
    target.mTvTagName = null;
    target.mTvAddress = null;
    target.mTvServerType = null;
    target.mLlTaskListContainer = null;
    target.mTvLastTitle = null;
    target.mRatingBar = null;
    target.mAutoTagContainer = null;
    target.mLlCommentContainer = null;
    target.mTvLastServerDesc = null;
    target.mTvTaskListContainer = null;
    target.mTaskDescContainer = null;
    target.mTaskDesc = null;
    target.mLlAdditionalRemarks = null;
    target.mTvAdditionalRemarks = null;
    target.mTvNodata = null;
    target.mTvPicRecord = null;
    target.mGvPics = null;
    target.mScrollView = null;
    target.mTvRealName = null;
    target.mIvLine = null;
    target.mTextView8 = null;
    target.mTvWorkOrderDesc = null;
    target.mTvDriverName = null;
    target.mTvDriverPhone = null;
    target.mTvPlateNumber = null;
    target.mIvDriverCall = null;
    // The clearing order mirrors bind, which makes it easy to check that no field is left unpaired
    // when one is added or removed.
    target.mViewDriverLayout = null;
  }
}

/*
 * Shows one finished driver return visit: a header for the driver, the list of visit task items
 * and the smsScore text. setupView reads the driver passed under the "driver" extra, starts the
 * detail load for its taskId, and fills the header from the passed object while the load runs.
 * When the load succeeds, the task items go into the list through an adapter that marks unfinished
 * items in red; with no items, the list is hidden. The call icon dials the driver using the passed
 * userId.
 */
package com.beltetia.client.activity.workbench;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnorix.admin.commons.adapter.ListAdapter2;
import com.solnorix.admin.commons.g.StringUtils;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.region.RegionManager;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.bean.workbench.DiverHistoryTaskListItem;
import com.beltetia.client.bean.workbench.DriverVisitTaskInfo;
import com.beltetia.client.bean.workbench.DriverVisitTaskTip;
import com.beltetia.client.helper.ImageDisplayHelper;
import com.beltetia.client.mobile.helper.CallTrace;
import com.beltetia.client.mobile.helper.PhoneHelper;
import com.beltetia.client.task.workbench.DriverVisitDetailTask;

import java.util.HashMap;
import java.util.List;

/**
 * 已完成回访详情Activity
 */
public class DriverVisitHistoryDetailActivity extends AdminBaseActivity {

    @Bind(R.id.iv_user_icon)
    ImageView mIconIv;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.name_line)
    View mIvLine;
    @Bind(R.id.tv_real_name_info)
    TextView mTvRealName;
    @Bind(R.id.tv_car_number)
    TextView mTvCarNumber;
    @Bind(R.id.tv_address)
    TextView mTvAddress;
    @Bind(R.id.lv_return)
    ListView mListView;
    @Bind(R.id.tv_evalue_content)
    TextView mTvEvalueContent;

    /**
     * Set in setupView from the "driver" extra and read by loadVisitTasks and onViewClicked, so
     * both need setupView to have run first.
     */
    DiverHistoryTaskListItem driverItem;

    @Override
    protected int getTitleResourceId() {
        return R.string.finish_return_visit;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_driver_visit_todo_detail;
    }


    /**
     * 加载回访任务项
     */
    private void loadVisitTasks() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Only the taskId of the passed driver is sent; the header data comes from the intent, not
        // from this request.
        params.put("taskId", driverItem.taskId);
        new DriverVisitDetailTask(this) {
            @Override
            protected void onSucceed(DriverVisitTaskInfo result) {
                handleTaskInfo(result);
            }

            //回访任务读取成功，显示任务信息
            protected void handleTaskInfo(DriverVisitTaskInfo item) {
                // The base onSucceed runs first so the task's own success handling still happens.
                super.onSucceed(item);
                // A null result or an empty visitTasks list hides the list with GONE, so it takes
                // no space.
                if(item != null && item.visitTasks != null && item.visitTasks.size() > 0) {
                    mListView.setAdapter(new DriverVisitTaskAdapter(DriverVisitHistoryDetailActivity.this,
                            R.layout.driver_return_task_item, item.visitTasks));
                } else {
                    mListView.setVisibility(View.GONE);
                }

                // The score text is set only when it is non-empty; otherwise the layout's own text
                // is kept.
                if(item != null && !TextUtils.isEmpty(item.smsScore)) {
                    mTvEvalueContent.setText(item.smsScore);
                }
            }

            @Override
            protected void onError() {
                super.onError();
            }

            @Override
            protected boolean isShowProgressDialog() {
                return true;
            }

        }.execute(new HttpTask(params));
    }


    @Override
    protected void setupView() {
        super.setupView();
        ButterKnife.bind(this);
        //获取列表传递的对象
        driverItem = (DiverHistoryTaskListItem) getIntent().getSerializableExtra("driver");
        // The load starts before the header is filled; both use driverItem, which is assigned just
        // above.
        loadVisitTasks();
        // 司机真实姓名
        if (driverItem.name != null && !driverItem.name.equals("null")) {
            mTvRealName.setText(driverItem.name);
        } else {
            mTvRealName.setText("");
            mIvLine.setVisibility(View.INVISIBLE);
        }
        // 司机昵称
        if (driverItem.userName != null && !driverItem.userName.equals("null")) {
            mTvName.setText(driverItem.userName);
        } else {
            mTvName.setText(R.string.no_name);
            mIvLine.setVisibility(View.INVISIBLE);
        }

        //显示用户头像
        WuliuImageLoader.getInstance().cancelLoadImage(mIconIv);
        // An empty image URL shows the default head picture instead of starting a load.
        if(TextUtils.isEmpty(driverItem.imgUrl)) {
            mIconIv.setImageResource(R.drawable.default_head_pic);
        } else {
            WuliuImageLoader.getInstance().displayImage(driverItem.imgUrl, mIconIv,
                    ImageDisplayHelper.createDefaultAvatarOptions());
        }

        //显示车牌号
        if (TextUtils.isEmpty(driverItem.plateNumber)) {
            mTvCarNumber.setText(getString(R.string.no_plateNumber));
        } else {
            mTvCarNumber.setText(driverItem.plateNumber);//显示车牌号
        }
        if (TextUtils.isEmpty(driverItem.address)) {
            //if获取不到地址就根据regionId来定位
            String cityname = RegionManager.getCityName(TextUtils.isEmpty(driverItem.regionId) ? 0L : Long.parseLong(driverItem.regionId));
            if (TextUtils.isEmpty(cityname)) {
                mTvAddress.setText(getString(R.string.unknown));//显示所在地址
            } else {
                mTvAddress.setText(cityname);//显示城市名称
            }
        } else {
            mTvAddress.setText(driverItem.address);//显示所在地址
        }

    }

    @OnClick(R.id.iv_call)
    public void onViewClicked() {
        // The path is pushed before getPath is read, so the dial call carries a trace that
        // includes this screen's step.
        CallTrace.getInstance().push(getString(R.string.path_driver_detail_result), true);
        // userId is a string on the item and is parsed to a long here.
        PhoneHelper.dialCustomer(this, Long.parseLong(driverItem.userId), 1L, CallTrace.getInstance().getPath(), null);
    }

    /**
     * 回访任务列表adapter
     */
    public class DriverVisitTaskAdapter extends ListAdapter2<DriverVisitTaskTip> {
        public DriverVisitTaskAdapter(Activity activity, int resource, List<DriverVisitTaskTip> list) {
            super(activity, resource, list);
        }

        @Override
        public View getItemView(int position, View convertView, ListAdapter2<DriverVisitTaskTip>.ViewHolder viewHolder) {
            TextView tvItem = (TextView) viewHolder.findView(R.id.tv_value_item);
            try {
                // mData is the list given to the constructor; any exception while building the
                // text is printed, and the row is returned as it is.
                DriverVisitTaskTip item = mData.get(position);
                if(item.finished) {
                    // Finished rows read as a 1-based number, a dot, two spaces and the item name;
                    // for example, position 0 gives "1.  " followed by the name.
                    tvItem.setText(StringUtils.concat(String.valueOf(position + 1), ".  ", item.itemName));
                } else {
                    // Unfinished rows add the un_finish text after two spaces. For position 2 and
                    // item name "X", finishName is "3.  X  " with length 7, so the red span runs
                    // from 7 to the end of the un_finish text.
                    String finishName = position + 1 + ".  " + item.itemName + "  ";
                    String unFinish = DriverVisitHistoryDetailActivity.this.getString(R.string.un_finish);
                    SpannableStringBuilder mStrbld1 = new SpannableStringBuilder(finishName + unFinish);
                    // SPAN_EXCLUSIVE_INCLUSIVE makes the red color also cover text later inserted
                    // at the end of the span.
                    mStrbld1.setSpan(new ForegroundColorSpan(Color.RED), finishName.length(), (finishName + unFinish).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    tvItem.setText(mStrbld1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

}

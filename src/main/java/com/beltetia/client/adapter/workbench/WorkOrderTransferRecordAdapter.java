/*
 * Shows a work order's task records as a timeline of rows, each with a point marker, a coloured
 * line saying who did what, and the operation time. getView reuses the ViewHolder stored in a
 * recycled row's tag, or inflates item_work_order_transfer_record and binds a new one. It then
 * reads the record at position from the inherited mList. The first row is highlighted with a
 * yellow point and blue text, and every other row gets a gray point and gray text. buildRecordText
 * picks the wording from the record's status and buildDateText colours the time; both build HTML
 * font tags that Html.fromHtml turns into Spanned text.
 */
package com.beltetia.client.adapter.workbench;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.utils.DateFormatUtils;
import com.solnorix.widget.adapter.ListDataAdapter;
import com.beltetia.client.R;
import com.beltetia.client.bean.workbench.WorkOrderTaskRecord;

import java.util.List;

public class WorkOrderTransferRecordAdapter extends ListDataAdapter<WorkOrderTaskRecord> {
    public WorkOrderTransferRecordAdapter(Context context, List<WorkOrderTaskRecord> list) {
        super(context, list);
    }

    /**
     * The list reference is replaced without copying, so later changes to the passed list appear
     * after the next notify.
     */
    public void setRecords(List<WorkOrderTaskRecord> records) {
        this.mList = records;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            // Passing parent with false gives the row the list's layout params without attaching
            // it. The adapter view attaches the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_work_order_transfer_record,
                    parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WorkOrderTaskRecord item = mList.get(position);

        if (position == 0) {
            holder.mIvRecordPosition.setImageResource(R.drawable.yellow_point);
        } else {
            holder.mIvRecordPosition.setImageResource(R.drawable.gray_point);
        }

        // Statuses not handled in buildRecordText return null. The null is shown as empty text, so
        // a recycled row doesn't keep its old line.
        Spanned recordText = buildRecordText(item, position);
        holder.mTvTransferEmployee.setText(recordText == null ? "" : recordText);

        // operateTime is formatted down to the minute before being coloured by position.
        String transferDate = DateFormatUtils.format(item.operateTime, "yyyy-MM-dd HH:mm");
        holder.mTvTransferDate.setText(buildDateText(transferDate, position));

        return convertView;
    }

    /**
     * Position 0 wraps the date in the blue font tag and any other position, for example 3, in the
     * gray one.
     */
    private Spanned buildDateText(String transferDate, int position) {
        String htmlText = position == 0 ? "<font color='#4FA0FB'>" : "<font color='#92979e'>";
        htmlText += transferDate + "</font>";
        return Html.fromHtml(htmlText);
    }


    /**
     * Each handled status gives one line: the operator's name followed by the employee number
     * through format_brackets in orange, then the action string in the position colour. Status 35
     * also appends the next operator in orange. Status 70 shows only the action, with no operator.
     * Any other status leaves the result null.
     */
    private Spanned buildRecordText(WorkOrderTaskRecord item, int position) {
        Spanned htmlText = null;
        switch (item.status) {
            case 10:
                htmlText = Html.fromHtml("<font color='#FF7A51'>" + item.operatorName + String.format(mContext.getString(R.string.format_brackets), item.operatorEmpNo) + "</font>" + (position == 0 ? "<font color='#4FA0FB'>" : "<font color='#92979e'>") + mContext.getString(R.string.action_task_record_create) + "</font>");
                break;
            case 20:
                htmlText = Html.fromHtml("<font color='#FF7A51'>" + item.operatorName + String.format(mContext.getString(R.string.format_brackets), item.operatorEmpNo) + "</font>" + (position == 0 ? "<font color='#4FA0FB'>" : "<font color='#92979e'>") + mContext.getString(R.string.action_task_record_receipt) + "</font>");
                break;
            case 35:
                htmlText = Html.fromHtml("<font color='#FF7A51'>" + item.operatorName + String.format(mContext.getString(R.string.format_brackets), item.operatorEmpNo) + "</font>" + (position == 0 ? "<font color='#4FA0FB'>" : "<font color='#92979e'>") + mContext.getString(R.string.action_task_record_transfer) + "</font>" + "<font color='#FF7A51'>" + item.nextOperatorName + String.format(mContext.getString(R.string.format_brackets), item.nextOperatorEmpNo) + "</font>");
                break;
            case 60:
                // For status 60 the operator is shown only when both name and employee number are
                // non-empty and differ from the null_str resource. Otherwise the
                // action_task_record_system string is shown in its place.
                String operator;
                if (!TextUtils.isEmpty(item.operatorName) && !item.operatorName.equals(mContext.getString(R.string.null_str))
                        && !TextUtils.isEmpty(item.operatorEmpNo) && !item.operatorEmpNo.equals(mContext.getString(R.string.null_str))) {
                    operator = item.operatorName + String.format(mContext.getString(R.string.format_brackets), item.operatorEmpNo);
                } else {
                    operator = mContext.getString(R.string.action_task_record_system);
                }
                htmlText = Html.fromHtml("<font color='#FF7A51'>" + operator + "</font>" + (position == 0 ? "<font color='#4FA0FB'>" : "<font color='#92979e'>") + mContext.getString(R.string.action_task_record_cancel) + "</font>");
                break;
            case 40:
                htmlText = Html.fromHtml("<font color='#FF7A51'>" + item.operatorName + String.format(mContext.getString(R.string.format_brackets), item.operatorEmpNo) + "</font>" + (position == 0 ? "<font color='#4FA0FB'>" : "<font color='#92979e'>") + mContext.getString(R.string.action_task_record_accomplish) + "</font>");
                break;
            case 30:
                htmlText = Html.fromHtml("<font color='#FF7A51'>" + item.operatorName + String.format(mContext.getString(R.string.format_brackets), item.operatorEmpNo) + "</font>" + (position == 0 ? "<font color='#4FA0FB'>" : "<font color='#92979e'>") + mContext.getString(R.string.action_task_record_sign) + "</font>");
                break;
            case 70:
                htmlText = Html.fromHtml((position == 0 ? "<font color='#4FA0FB'>" : "<font color='#92979e'>") + mContext.getString(R.string.action_task_record_recycle) + "</font>");
                break;
        }

        return htmlText;
    }

    /**
     * Holds the row's views. ButterKnife fills them in the constructor, and getView keeps the
     * holder in the row's tag for reuse.
     */
    static class ViewHolder {
        @Bind(R.id.iv_record_position)
        ImageView mIvRecordPosition;
        @Bind(R.id.tv_transfer_employee)
        TextView mTvTransferEmployee;
        @Bind(R.id.tv_transfer_date)
        TextView mTvTransferDate;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

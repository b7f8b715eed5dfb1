/*
 * Shows a list of ReportDetail entries as rows, each with the report text, a status icon, a remark
 * and a creation time. getView takes the ViewHolder from a recycled row's tag, or inflates
 * report_record_item and binds a new holder through ButterKnife. It then reads the item at
 * position from the inherited items list and writes every text view on each call, so reused rows
 * keep no old text. setReportDetails swaps in a new list and asks the attached view to redraw.
 */
package com.beltetia.client.adapter.workbench;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.utils.DateFormatUtils;
import com.beltetia.client.R;
import com.beltetia.client.activity.custom_manager.BaseListAdapter;
import com.beltetia.client.bean.workbench.ReportDetail;

import java.util.ArrayList;

public class ReportedListAdapter extends BaseListAdapter<ReportDetail> {

    public ReportedListAdapter(Context context, ArrayList<ReportDetail> report_details) {
        super(context, report_details);
    }

    /**
     * Only the reference is replaced, not the contents copied, so later edits to the passed list
     * appear after the next notify.
     */
    public void setReportDetails(ArrayList<ReportDetail> report_details) {
        this.items = report_details;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.report_record_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ReportDetail report = items.get(position);

        // The row text is the reported content followed by report_need_days formatted with the
        // cost time. For example, content "Fix door" with cost time "3" gives "Fix door" and then
        // that phrase with 3. Either part may be empty, and when both are, the view is cleared.
        String content = "";
        if (!TextUtils.isEmpty(report.getReportedContent())) {
            content = report.getReportedContent();
        }
        if (!TextUtils.isEmpty(report.getCostTime())) {
            content += String.format(context.getString(R.string.report_need_days), report.getCostTime());
        }
        if (!TextUtils.isEmpty(content)) {
            viewHolder.content.setText(content);
        } else {
            viewHolder.content.setText("");
        }
        // Only codes 0 to 3 set an icon. Any other code leaves the image as it was, so a recycled
        // row keeps its previous item's icon.
        switch (report.getStatus()) {
            case 0:
                viewHolder.status.setImageResource(R.drawable.icon_rescinded);
                break;
            case 1:
                viewHolder.status.setImageResource(R.drawable.icon_passed);
                break;
            case 2:
                viewHolder.status.setImageResource(R.drawable.icon_pending_audit);
                break;
            case 3:
                viewHolder.status.setImageResource(R.drawable.icon_dismissed);
                break;
        }
        viewHolder.instruction.setText(TextUtils.isEmpty(report.getReportedRemark()) ? "" : report.getReportedRemark());

        // A create time of zero or less counts as unset and shows blank. Any other value is
        // formatted with the year-to-seconds pattern.
        if (report.getCreateTime() > 0) {
            viewHolder.time.setText(DateFormatUtils.format(report.getCreateTime(), "yyyy/MM/dd HH:mm:ss"));
        } else {
            viewHolder.time.setText("");
        }
        return convertView;
    }

    /**
     * Holds the row's views. ButterKnife fills them in the constructor, and the holder is stored
     * as the row's tag so getView can reuse it.
     */
    static class ViewHolder {
        @Bind(R.id.content)
        public TextView content;
        @Bind(R.id.status)
        public ImageView status;
        @Bind(R.id.instruction)
        public TextView instruction;
        @Bind(R.id.time)
        public TextView time;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Fills the rows of a list of LoanQuotaRecord items, showing each record's name, mobile, contact,
 * plate number and status. getView reuses a row and its ViewHolder when the list passes one back.
 * Otherwise it inflates credit_quota_list_item and stores a new holder as the view's tag. Failed
 * records get orange status text and a visible summary chosen by their reason code; all other
 * records get blue text and a hidden summary.
 */
package com.beltetia.client.activity.finance_center;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltetia.client.R;
import com.beltetia.client.activity.custom_manager.BaseListAdapter;
import com.beltetia.client.bean.finance_center.LoanQuotaRecord;

import java.util.ArrayList;

class MyLoanerQuotaAdapter extends BaseListAdapter<LoanQuotaRecord> {

    public MyLoanerQuotaAdapter(Context context, ArrayList<LoanQuotaRecord> records) {
        super(context, records);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The tag set at inflation is the row's only holder, so a recycled convertView from this
        // adapter carries one.
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.credit_quota_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // items and context come from BaseListAdapter, and position has to fall within items.
        LoanQuotaRecord data = items.get(position);
        holder.mTvLoanerQuota.setText(data.getCreditName());
        holder.mTvContactPhone.setText(data.getMobile());
        holder.mTvContact.setText(data.getContactPersonName());
        holder.mTvPlateNumber.setText(data.getPlateNumber());
        holder.mTvLoanerStatus.setText(LoanQuotaRecord.LoanQuotaStatus.getDescByCode(data.getStatus()));
        // Every branch sets the summary's text, colour and visibility, because a recycled row
        // still shows the previous record's values. Reasons "1" and "2" get fixed instruction
        // texts. Any other reason, including null, clears the text while the summary stays
        // visible.
        if (data.getStatus() == LoanQuotaRecord.LoanQuotaStatus.FAILE.getCode()) {
            String reason = data.getReason();
            if ("1".equals(reason)) {
                holder.mTvLoanStatusSummary.setText("请在司机版修改资料（身份证）重新提交认证");
            } else if ("2".equals(reason)) {
                holder.mTvLoanStatusSummary.setText("请回收白条和放空费套餐，给用户退款");
            } else {
                holder.mTvLoanStatusSummary.setText("");
            }
            holder.mTvLoanerStatus.setTextColor(context.getResources().getColor(R.color.orange));
            holder.mTvLoanStatusSummary.setVisibility(View.VISIBLE);
        } else {
            holder.mTvLoanerStatus.setTextColor(context.getResources().getColor(R.color.btn_blue));
            holder.mTvLoanStatusSummary.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_loaner_quota)
        TextView mTvLoanerQuota;
        @Bind(R.id.tv_contact_phone)
        TextView mTvContactPhone;
        @Bind(R.id.tv_contact)
        TextView mTvContact;
        @Bind(R.id.tv_plate_number)
        TextView mTvPlateNumber;
        @Bind(R.id.tv_loaner_status)
        TextView mTvLoanerStatus;
        @Bind(R.id.tv_loan_status_summary)
        TextView mTvLoanStatusSummary;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}

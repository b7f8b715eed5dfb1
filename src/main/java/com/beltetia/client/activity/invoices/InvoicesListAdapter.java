/*
 * Renders one row per InvoiceListData in the invoice tracking list. getView reuses a recycled row
 * and its tagged ViewHolder when it is given one; otherwise it inflates invoice_list_item and lets
 * ButterKnife fill the holder. It then writes the driver and route, the consignor and the freight,
 * plus a block that depends on status: label, badge, date, express line and delete icon. The
 * delete icon is made visible only in the NOT_COMMIT case, and a tap passes the row position to
 * the OnDeleteListener given to the constructor.
 */
package com.beltetia.client.activity.invoices;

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
import com.beltetia.client.bean.invoices.InvoiceDetail;
import com.beltetia.client.bean.invoices.InvoiceListData;

import java.util.ArrayList;

class InvoicesListAdapter extends BaseListAdapter<InvoiceListData> {

    /**
     * Callback that receives the position of a row whose delete icon was tapped. It is set once in
     * the constructor and read by every delete click handler.
     */
    OnDeleteListener deleteListener;

    public InvoicesListAdapter(Context context, ArrayList<InvoiceListData> items,
            OnDeleteListener deleteListener) {
        super(context, items);
        this.deleteListener = deleteListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated with no parent and gets its holder stored as the tag. A recycled
        // row carries its holder in the tag, so no view lookups are repeated.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.invoice_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The row is reused across positions, so every field written below must be written on each
        // call, or it keeps the previous item's text.
        InvoiceListData listData = items.get(position);
        holder.mTvCarrierDestination
                .setText(context.getString(R.string.invoice_list_title, listData.getDriverName(),
                        listData.getDepartureAddress(), listData.getDestinationAddress()));
        holder.mTvConsignCompany.setText(context
                .getString(R.string.format_consignor_company, listData.getConsignorName()));
        // Actual freight takes precedence over expected freight. With actual 1200 the row shows
        // 1200 whatever the expected value is. With actual null and expected 1000 it shows 1000.
        if (listData.getActualFreight() != null) {
            holder.mTvMoney.setText(
                    context.getString(R.string.freight_money, listData.getActualFreight().toString()));
        } else {
            holder.mTvMoney.setText(
                    context.getString(R.string.freight_money, listData.getExpectFreight().toString()));
        }

        // The raw status code is mapped to an InvoiceStatus, and the switch picks the label,
        // badge, date source and optional parts from it.
        InvoiceDetail.InvoiceStatus invoiceStatus =
                InvoiceDetail.InvoiceStatus.getTypeByStatusCode(listData.getStatus());
        switch (invoiceStatus) {
            // The three confirm states render identically: the fixed literal label, the "already"
            // badge, the submit date, and no express line or delete icon.
            case DRIVER_CONFIRM:
                holder.mTvStatus.setText("已提交");
                holder.mTvStatus.setBackgroundDrawable(
                        context.getResources().getDrawable(R.drawable.icon_already));
                holder.mTvTime.setText(
                        context.getString(R.string.format_submit_time,
                                DateFormatUtils.format(listData.getSubmitTime(), "yyyy-MM-dd")));
                holder.mTvInvoiceExpressInfo.setVisibility(View.GONE);
                holder.mImgDelete.setVisibility(View.GONE);
                break;
            case DRIVER_CONFIRM_AGAIN:
                holder.mTvStatus.setText("已提交");
                holder.mTvStatus.setBackgroundDrawable(
                        context.getResources().getDrawable(R.drawable.icon_already));
                holder.mTvTime.setText(
                        context.getString(R.string.format_submit_time,
                                DateFormatUtils.format(listData.getSubmitTime(), "yyyy-MM-dd")));
                holder.mTvInvoiceExpressInfo.setVisibility(View.GONE);
                holder.mImgDelete.setVisibility(View.GONE);
                break;
            case CONSIGNOR_CONFIRM:
                holder.mTvStatus.setText("已提交");
                holder.mTvStatus.setBackgroundDrawable(
                        context.getResources().getDrawable(R.drawable.icon_already));
                holder.mTvTime.setText(
                        context.getString(R.string.format_submit_time,
                                DateFormatUtils.format(listData.getSubmitTime(), "yyyy-MM-dd")));
                holder.mTvInvoiceExpressInfo.setVisibility(View.GONE);
                holder.mImgDelete.setVisibility(View.GONE);
                break;

            // Awaiting express receipt: the label comes from the enum description, and the badge
            // depends on whether the entry still needs processing.
            case TO_BE_RECEIVE_EXPRESS:
                holder.mTvStatus.setText(InvoiceDetail.InvoiceStatus.TO_BE_RECEIVE_EXPRESS.getDescription());

                // entries that still need processing get the "not" badge
                if (listData.getNeedProcessFlag() == 1) {
                    holder.mTvStatus.setBackgroundDrawable(
                            context.getResources().getDrawable(R.drawable.icon_not));
                } else {
                    holder.mTvStatus.setBackgroundDrawable(
                            context.getResources().getDrawable(R.drawable.icon_already));
                }

                holder.mTvTime.setText(
                        context.getString(R.string.format_submit_time,
                                DateFormatUtils.format(listData.getSubmitTime(), "yyyy-MM-dd")));

                String expressCompany = listData.getExpressCompany();
                // The express line is shown only when a company name is present. Otherwise it is
                // set to GONE, so a recycled row never shows another invoice's carrier.
                if (expressCompany != null && !TextUtils.isEmpty(expressCompany)) {
                    holder.mTvInvoiceExpressInfo.setText(context.getString(R.string.format_express_info,
                            expressCompany));
                    holder.mTvInvoiceExpressInfo.setVisibility(View.VISIBLE);
                } else {
                    holder.mTvInvoiceExpressInfo.setVisibility(View.GONE);
                }

                // Explicitly hidden because a recycled NOT_COMMIT row may have left the icon
                // visible.
                holder.mImgDelete.setVisibility(View.GONE);
                break;

            case TO_BE_PAY:
                holder.mTvStatus.setText(InvoiceDetail.InvoiceStatus.TO_BE_PAY.getDescription());
                holder.mTvStatus.setBackgroundDrawable(
                        context.getResources().getDrawable(R.drawable.icon_already));
                holder.mTvTime.setText(
                        context.getString(R.string.format_submit_time,
                                DateFormatUtils.format(listData.getSubmitTime(), "yyyy-MM-dd")));
                holder.mTvInvoiceExpressInfo.setVisibility(View.GONE);
                holder.mImgDelete.setVisibility(View.GONE);
                break;

            // Complete uses the "ok" badge and, like TO_BE_RECEIVE_EXPRESS, shows the express
            // company when one is set.
            case COMPLETE:
                holder.mTvStatus.setText(InvoiceDetail.InvoiceStatus.COMPLETE.getDescription());
                holder.mTvStatus.setBackgroundDrawable(
                        context.getResources().getDrawable(R.drawable.icon_ok));
                holder.mTvTime.setText(
                        context.getString(R.string.format_submit_time,
                                DateFormatUtils.format(listData.getSubmitTime(), "yyyy-MM-dd")));

                String eExpressCompany = listData.getExpressCompany();
                if (eExpressCompany != null && !TextUtils.isEmpty(eExpressCompany)) {
                    holder.mTvInvoiceExpressInfo.setText(context.getString(R.string.format_express_info,
                            eExpressCompany));
                    holder.mTvInvoiceExpressInfo.setVisibility(View.VISIBLE);
                } else {
                    holder.mTvInvoiceExpressInfo.setVisibility(View.GONE);
                }

                holder.mImgDelete.setVisibility(View.GONE);
                break;
            // Uncommitted entries are the only case that shows the delete icon.
            case NOT_COMMIT:
                holder.mTvStatus.setText(InvoiceDetail.InvoiceStatus.NOT_COMMIT.getDescription());
                holder.mTvStatus.setBackgroundDrawable(
                        context.getResources().getDrawable(R.drawable.icon_not));
                // Not-committed and canceled rows format the creation time, not the submit time,
                // but still through the format_submit_time string.
                holder.mTvTime.setText(
                        context.getString(R.string.format_submit_time,
                                DateFormatUtils.format(listData.getCreateTime(), "yyyy-MM-dd")));
                holder.mTvInvoiceExpressInfo.setVisibility(View.GONE);
                holder.mImgDelete.setVisibility(View.VISIBLE);
                // The listener is replaced on every bind, so the captured position always matches
                // the row's current item. In the other cases the icon is GONE and cannot be
                // tapped, so a listener left from an earlier item does nothing.
                holder.mImgDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteListener.onDelete(position);
                    }
                });
                break;

            // Canceled shares the "ok" badge with COMPLETE but never shows the express line or the
            // delete icon.
            case CANCELED:
                holder.mTvStatus.setText(InvoiceDetail.InvoiceStatus.CANCELED.getDescription());
                holder.mTvStatus.setBackgroundDrawable(
                        context.getResources().getDrawable(R.drawable.icon_ok));
                holder.mTvTime.setText(
                        context.getString(R.string.format_submit_time,
                                DateFormatUtils.format(listData.getCreateTime(), "yyyy-MM-dd")));
                holder.mTvInvoiceExpressInfo.setVisibility(View.GONE);
                holder.mImgDelete.setVisibility(View.GONE);
                break;
        }

        return convertView;
    }


    static class ViewHolder {
        @Bind(R.id.tv_status) TextView mTvStatus;
        @Bind(R.id.tv_carrier_destination) TextView mTvCarrierDestination;
        @Bind(R.id.tv_consign_company) TextView mTvConsignCompany;
        @Bind(R.id.tv_time) TextView mTvTime;
        @Bind(R.id.tv_money) TextView mTvMoney;
        @Bind(R.id.tv_invoice_express_info) TextView mTvInvoiceExpressInfo;
        @Bind(R.id.img_delete) ImageView mImgDelete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Implemented by the adapter's owner. onDelete receives the adapter position, not an id, so
     * the owner maps it back through its item list.
     */
    protected interface OnDeleteListener {
        void onDelete(int position);
    }
}

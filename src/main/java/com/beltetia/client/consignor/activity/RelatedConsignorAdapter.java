/*
 * Renders ConsignorRelatedAccount rows with name, mobile, domain name, follow-up employee and
 * avatar, plus one action button whose label and click handler come from setRelieveListener. The
 * relation list uses this button for unbinding and the add screen uses it for binding. The adapter
 * only reports the tapped position and leaves the action to the listener.
 */
package com.beltetia.client.consignor.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.admin.commons.adapter.ListAdapter2;
import com.beltetia.client.R;
import com.beltetia.client.consignor.bean.ConsignorRelatedAccount;
import com.beltetia.client.domain.Domain;
import com.beltetia.client.helper.ImageDisplayHelper;

import java.util.List;

public class RelatedConsignorAdapter extends ListAdapter2<ConsignorRelatedAccount> {

    public interface RelieveClickListener {
        void onRelieveClick(int position);
    }

    private RelieveClickListener listener;
    private String buttonText;

    public RelatedConsignorAdapter(Context context, int layoutId, List<ConsignorRelatedAccount> data) {
        super(context, layoutId, data);
    }

    /**
     * Must be called before any row button is tapped, because the click handler calls listener
     * without a null check; buttonText becomes the label on every row.
     */
    public void setRelieveListener(RelieveClickListener listener, String buttonText) {
        this.listener = listener;
        this.buttonText = buttonText;
    }

    @Override
    public View getItemView(final int position, View view, ViewHolder holder) {
        TextView nameText = (TextView) holder.findView(R.id.tv_name);
        TextView mobileText = (TextView) holder.findView(R.id.tv_mobile);
        TextView domainText = (TextView) holder.findView(R.id.tv_domain);
        TextView managerText = (TextView) holder.findView(R.id.tv_manager);
        ImageView headImage = (ImageView) holder.findView(R.id.iv_head);
        TextView relieveButton = (TextView) holder.findView(R.id.tv_relieve);

        ConsignorRelatedAccount account = mData.get(position);
        nameText.setText(account.realname);
        domainText.setText(Domain.getChineseNameByCode(account.domainId));
        mobileText.setText(account.mobile);
        // Same manager rule as the relation list header: both empName and workNo must be
        // non-empty, and preBind selects pro_manager_format over manager_format.
        if (!TextUtils.isEmpty(account.empName) && !TextUtils.isEmpty(account.workNo)) {
            if (account.preBind) {
                managerText.setText(mContext.getString(R.string.pro_manager_format, account.empName, account.workNo));
            } else {
                managerText.setText(mContext.getString(R.string.manager_format, account.empName, account.workNo));
            }
        } else {
            managerText.setText(R.string.label_no_follow_employee);
        }

        // Set on every bind so the button shows regardless of the state a reused row view was left
        // in.
        relieveButton.setVisibility(View.VISIBLE);
        relieveButton.setText(buttonText);

        ImageDisplayHelper.displayImageWithOptions(account.figureUrl, headImage,
                ImageDisplayHelper.createImageOptionsWithMemory(R.drawable.default_head_pic,
                        false, false));
        // A new listener is attached on each bind so the captured position matches the row
        // currently shown.
        relieveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRelieveClick(position);
            }
        });
        return view;
    }
}

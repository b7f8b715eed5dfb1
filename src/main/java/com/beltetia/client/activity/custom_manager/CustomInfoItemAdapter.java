/*
 * Shows logistics enterprise items as rows with company name and address, plus a registration sign
 * for registered companies only. getView reuses a recycled row and takes its ViewHolder from the
 * view tag. Otherwise it inflates a new row and binds a holder to it once.
 */
package com.beltetia.client.activity.custom_manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltetia.client.R;
import com.beltetia.client.bean.custom_manager.LogisticsEnterpriseItem;

import java.util.ArrayList;

class CustomInfoItemAdapter extends BaseListAdapter<LogisticsEnterpriseItem> {

  public CustomInfoItemAdapter(Context context,
      ArrayList<LogisticsEnterpriseItem> items) {
    super(context, items);
  }

  @Override public View getView(int i, View view, ViewGroup viewGroup) {
    ViewHolder viewHolder;
    if (view == null) {
      view = View.inflate(context, R.layout.custom_info_item, null);
      viewHolder = new ViewHolder(view);
      view.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) view.getTag();
    }

    LogisticsEnterpriseItem item = items.get(i);
    // Visibility is set in both branches because a recycled row may still show the sign from an
    // earlier registered item.
    if(item.isIsRegister()){
      viewHolder.mTvUserRegisterSign.setVisibility(View.VISIBLE);
    }else{
      viewHolder.mTvUserRegisterSign.setVisibility(View.GONE);
    }
    viewHolder.mTvCompanyName.setText(item.getCompanyName());
    viewHolder.mTvCompanyAddress.setText(item.getAddress());
    return view;
  }

  static class ViewHolder {
    @Bind(R.id.tv_company_name) TextView mTvCompanyName;
    @Bind(R.id.tv_user_register_sign) TextView mTvUserRegisterSign;
    @Bind(R.id.tv_company_address) TextView mTvCompanyAddress;

    ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }
}

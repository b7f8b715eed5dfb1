/*
 * Renders consignor search results: avatar, contact, mobile, IC number, the most specific known
 * region and the domain name, with a placeholder string for any empty text field. Rows are reused
 * through a holder in the view tag. Every bind resets the image, the address visibility, the
 * background and the padding, so a recycled row keeps nothing from its previous item.
 */
package com.beltetia.client.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.region.RegionManager;
import com.beltetia.client.adapter.SimpleListAdapter;
import com.beltetia.client.R;
import com.beltetia.client.bean.consignor_services.ConsignorBean;
import com.beltetia.client.domain.Domain;
import com.beltetia.client.helper.ImageDisplayHelper;

import java.util.List;

public class SearchConsignorAdapter extends SimpleListAdapter<ConsignorBean> {

    public SearchConsignorAdapter(Context context, List<ConsignorBean> list) {
        super(context, list);
    }

    /**
     * Empties the list object currently held before switching to the given one, so a caller still
     * holding the old list sees it emptied. The new list is used as it is, not copied.
     */
    public void setConsignors(List<ConsignorBean> consignors) {
        items.clear();
        items = consignors;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_all_domain_consignor, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ConsignorBean bean = items.get(position);

        // Stops any pending load on the recycled ImageView, so an earlier item's avatar cannot
        // replace this one.
        WuliuImageLoader.getInstance().cancelLoadImage(holder.mConsignorHead);
        if (!TextUtils.isEmpty(bean.headPicUrl)) {
            ImageDisplayHelper.displayImageWithOptions(bean.headPicUrl, holder.mConsignorHead, ImageDisplayHelper.createDefaultAvatarOptions());
        } else {
            holder.mConsignorHead.setImageResource(R.drawable.default_head_pic);
        }

        holder.mTvContact.setText(TextUtils.isEmpty(bean.realname) ? context.getString(R.string.nothing) : bean.realname);
        holder.mTvMobile.setText(TextUtils.isEmpty(bean.mobile) ? context.getString(R.string.nothing) : bean.mobile);
        holder.mTvIcno.setText(TextUtils.isEmpty(bean.icNo) ? context.getString(R.string.nothing) : bean.icNo);

        // Picks the most specific positive id: countyId, then cityId, then provinceId. For
        // example, county 0, city 5 and province 1 gives 5.
        long addressId = 0;
        if (bean.countyId > 0) {
            addressId = bean.countyId;
        } else if (bean.cityId > 0) {
            addressId = bean.cityId;
        } else if (bean.provinceId > 0) {
            addressId = bean.provinceId;
        }

        // With no positive id, both the label and the value are hidden rather than showing an
        // empty address.
        if (addressId > 0) {
            holder.mTvAddress.setText(RegionManager.getRegionName(addressId));
            holder.mTvAddressHint.setVisibility(View.VISIBLE);
            holder.mTvAddress.setVisibility(View.VISIBLE);
        } else {
            holder.mTvAddressHint.setVisibility(View.GONE);
            holder.mTvAddress.setVisibility(View.GONE);
        }

        // API 23 and later use the theme-aware getColor overload; older versions only have the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Resources.Theme theme = context.getTheme();
            convertView.setBackgroundColor(context.getResources().getColor(R.color.mc_4, theme));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.mc_4));
        }

        holder.mTvDomain.setText(Domain.getChineseNameByCode(bean.domainId));

        // Padding is applied again on each bind, so new and recycled rows get the same inset.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.dimen_5);
        convertView.setPadding(padding, padding, padding, padding);

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.img_consignor_head)
        ImageView mConsignorHead;
        @Bind(R.id.tv_contact)
        TextView mTvContact;
        @Bind(R.id.tv_mobile)
        TextView mTvMobile;
        @Bind(R.id.tv_icno)
        TextView mTvIcno;
        @Bind(R.id.tv_address_hint)
        TextView mTvAddressHint;
        @Bind(R.id.tv_address)
        TextView mTvAddress;
        @Bind(R.id.tv_domain)
        TextView mTvDomain;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Renders ranked employee achievement rows for a list: each row shows the employee's picture,
 * rank, name, work number, organization and the first indicator's name and value. getView reuses
 * recycled row views through a ViewHolder stored as their tag, so every field that varies per row
 * is reset before it is filled.
 */
package com.beltetia.client.achievement.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.solnorix.admin.commons.g.StringUtils;
import com.beltetia.client.R;
import com.beltetia.client.achievement.bean.EmployeeAchievement;
import com.beltetia.client.activity.custom_manager.BaseListAdapter;
import com.beltetia.client.helper.ImageDisplayHelper;

import java.util.ArrayList;
import java.util.List;

class AchievementOfEmployeesAdapter extends BaseListAdapter<EmployeeAchievement> {

    /**
     * Built once per adapter and reused for every remote picture load.
     */
    private final DisplayImageOptions imageOptions = ImageDisplayHelper.createImageOptions(R.drawable.default_head_pic, false);

    public AchievementOfEmployeesAdapter(Context context, ArrayList<EmployeeAchievement> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its holder bound once; recycled rows reuse the holder kept in
        // their tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.achievement_of_employee_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        EmployeeAchievement achievement = items.get(position);

        holder.mTvEmployeeName.setText(achievement.getUserName());
        holder.mTvEmployeeWorkNo.setText(StringUtils.concat("(", achievement.getWorkNo(), ")"));
        holder.mTvOrganizationInfo.setText(achievement.getOrganizationName());
        // Cleared first so a recycled row never keeps an earlier employee's indicator when this
        // one has none or the lookup fails.
        holder.mTvBusinessType.setText("");
        holder.mTvSaleAmount.setText("");
        // Any exception while reading the indicator list, including a null list, is caught and
        // logged, leaving both fields blank.
        try {
            List<EmployeeAchievement.IndicatorListEntity> entityList = achievement.getIndicatorList();
            if (!entityList.isEmpty()) {
                EmployeeAchievement.IndicatorListEntity entity = entityList.get(0);
                holder.mTvBusinessType.setText(entity.getIndicatorName());
                holder.mTvSaleAmount.setText(entity.getValue());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Rank is the 1-based position, so the item at position 0 shows 1.
        int index = position + 1;
        holder.mTvRankingIndex.setText(String.valueOf(index));

        // An empty or null picture URL shows the default head picture directly instead of starting
        // a load.
        if (TextUtils.isEmpty(achievement.pictureURL)) {
            holder.mImgHeadPicture.setImageResource(R.drawable.default_head_pic);
        } else {
            ImageDisplayHelper.displayImageWithCache(achievement.pictureURL, holder.mImgHeadPicture, imageOptions, true);
        }

        // The top three ranks get white text on their medal background; every other rank resets to
        // normal text and no background, undoing a medal left on a recycled row.
        if (index == 1) {
            holder.mTvRankingIndex.setTextColor(context.getResources().getColor(R.color.white));
            holder.mTvRankingIndex.setBackground(context.getResources().getDrawable(R.drawable.icon_achieve_first));
        } else if (index == 2) {
            holder.mTvRankingIndex.setTextColor(context.getResources().getColor(R.color.white));
            holder.mTvRankingIndex.setBackground(context.getResources().getDrawable(R.drawable.icon_achieve_second));
        } else if (index == 3) {
            holder.mTvRankingIndex.setTextColor(context.getResources().getColor(R.color.white));
            holder.mTvRankingIndex.setBackground(context.getResources().getDrawable(R.drawable.icon_achieve_third));
        } else {
            holder.mTvRankingIndex.setTextColor(context.getResources().getColor(R.color.text_normal));
            holder.mTvRankingIndex.setBackground(null);
        }

        return convertView;
    }

    /**
     * Holds the looked-up views of one row; its constructor binds them through ButterKnife.
     */
    static class ViewHolder {
        @Bind(R.id.img_head_picture)
        ImageView mImgHeadPicture;
        @Bind(R.id.tv_ranking_index)
        TextView mTvRankingIndex;
        @Bind(R.id.tv_employee_name)
        TextView mTvEmployeeName;
        @Bind(R.id.tv_employee_work_no)
        TextView mTvEmployeeWorkNo;
        @Bind(R.id.tv_organization_info)
        TextView mTvOrganizationInfo;
        @Bind(R.id.tv_business_type)
        TextView mTvBusinessType;
        @Bind(R.id.tv_sale_amount)
        TextView mTvSaleAmount;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

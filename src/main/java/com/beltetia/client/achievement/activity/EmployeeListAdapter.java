/*
 * Adapts a list of employee search results to rows showing head picture, name, work number and
 * organization name. getView reuses a row when one is passed in, with its ViewHolder kept in the
 * row's tag, and otherwise inflates search_employee_list_item and binds a new holder through
 * ButterKnife. Rows with a picture URL load it through ImageDisplayHelper with shared options;
 * rows without one show the default head picture.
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
import com.beltetia.client.R;
import com.beltetia.client.activity.custom_manager.BaseListAdapter;
import com.beltetia.client.bean.EmployeeInfo;
import com.beltetia.client.helper.ImageDisplayHelper;

import java.util.ArrayList;

class EmployeeListAdapter extends BaseListAdapter<EmployeeInfo.ElementsBean> {
    private final DisplayImageOptions imageOptions;

    public EmployeeListAdapter(Context context, ArrayList<EmployeeInfo.ElementsBean> items) {
        super(context, items);
        // Built once per adapter and reused for every row's picture load.
        imageOptions = ImageDisplayHelper.createImageOptions(R.drawable.default_head_pic, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its holder in the tag, so inflation and binding happen
        // only for new rows.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.search_employee_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        EmployeeInfo.ElementsBean employee = items.get(position);
        viewHolder.mTvName.setText(employee.name);
        viewHolder.mTvEmployeeNo.setText(employee.workNo);
        viewHolder.mTvOrgName.setText(employee.organizationFullName);
        // The default must be set explicitly here because a recycled row would otherwise keep the
        // previous employee's picture.
        if (TextUtils.isEmpty(employee.pictureURL)) {
            viewHolder.mImgHeadPicture.setImageResource(R.drawable.default_head_pic);
        } else {
            ImageDisplayHelper.displayImageWithCache(employee.pictureURL, viewHolder.mImgHeadPicture,
                    imageOptions, true);
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.img_head_picture)
        ImageView mImgHeadPicture;
        @Bind(R.id.tv_name)
        TextView mTvName;
        @Bind(R.id.tv_employee_no)
        TextView mTvEmployeeNo;
        @Bind(R.id.tv_org_name)
        TextView mTvOrgName;

        /**
         * The row view must contain all four bound IDs.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

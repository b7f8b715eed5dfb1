/*
 * Binds a list of business types, each a checkbox row with type and description text, plus a grid
 * of child checkboxes, four per row, under a checked row that has children. Every check change
 * writes the selection into the bean first and then calls notifyDataSetChanged, so getView redraws
 * checkbox states, grid visibility and child rows from the beans rather than from view state.
 * Children of a parent whose child type is "single" behave as a radio group. Checking the last
 * item when it has children also fires LastItemCallback.
 */
package com.beltetia.client.activity.custom_manager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.utils.collections.CollectionUtils;
import com.beltetia.client.R;
import com.beltetia.client.enterprice_collect.bean.LogisticsEnterpriseRelateBusinessBean;
import com.beltetia.client.util2.StatClickListener;

import java.util.ArrayList;
import java.util.List;

public class LogisticsBusinessAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private final Activity activity;
    /**
     * Filled only through setItems; getItems hands out this same list, so edits made to it reach
     * the adapter without a refresh.
     */
    private final ArrayList<LogisticsEnterpriseRelateBusinessBean> items;
    /**
     * Called only when the last row is checked and that item has children.
     */
    private final LastItemCallback callback;

    /**
     * 最后一项业务被选中且包含子项时回调
     */
    public interface LastItemCallback {
        void onLastItemSelected();
    }

    public LogisticsBusinessAdapter(Activity activity, LastItemCallback callback) {
        this.activity = activity;
        this.items = new ArrayList<>();
        this.callback = callback;
    }

    /**
     * 设置 数据
     *
     * @param items
     */
    public void setItems(List<LogisticsEnterpriseRelateBusinessBean> items) {
        // Copies into the owned list instead of keeping the caller's, so later changes to the
        // argument do not affect the adapter.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * get data items
     *
     * @return
     */
    public ArrayList<LogisticsEnterpriseRelateBusinessBean> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        CheckHolder holder = null;
        // A fresh row inflates the layout and caches its views in a CheckHolder tag; a recycled
        // row reuses the cached holder.
        if (convertView == null) {
            ensureInflater();
            convertView = inflater.inflate(R.layout.specialline_business_item, container, false);
            holder = new CheckHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_choose);
            holder.typeText = (TextView) convertView.findViewById(R.id.tv_type);
            holder.descText = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.childContainer = (LinearLayout) convertView.findViewById(R.id.ll_chilid_container);
            convertView.setTag(holder);
        } else {
            holder = (CheckHolder) convertView.getTag();
        }
        final LogisticsEnterpriseRelateBusinessBean logisiticsBean = items.get(position);
        // Detaches the old listener before setChecked, otherwise rebinding a recycled row would
        // fire the previous position's listener and change that other bean.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(logisiticsBean.isSelected());
        // 选中的监听
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setSelectedWithChildren(logisiticsBean, isChecked);
                if (isChecked) {
                    // Compared with the current list size, so with five items only position 4 can
                    // trigger the callback.
                    if (position == getItems().size() - 1 && hasChildren(logisiticsBean)) {
                        callback.onLastItemSelected();
                    }
                }
            }
        });
        // 内容数据
        holder.typeText.setText(logisiticsBean.getBusinessType());
        holder.descText.setText(logisiticsBean.getBusinessDesc());
        // 子布局 判断
        holder.childContainer.setVisibility(logisiticsBean.isSelected() && hasChildren(logisiticsBean) ? View.VISIBLE : View.GONE);
        // 子布局内容填充
        if (hasChildren(logisiticsBean)) {
            // Clears rows left from an earlier bind of a recycled view before rebuilding, so rows
            // do not pile up.
            holder.childContainer.removeAllViews();
            List<LogisticsEnterpriseRelateBusinessBean> childs = logisiticsBean.getChilds();
            // Splits children into chunks of four: with 10 children the sublists are 0-4, 4-8 and
            // 8-10, giving three rows, the last holding two boxes.
            for (int i = 0; i < childs.size(); i += 4) {
                if (i + 4 > childs.size()) {
                    addChildRow(logisiticsBean, childs.subList(i, childs.size()), holder.childContainer);
                } else {
                    addChildRow(logisiticsBean, childs.subList(i, i + 4), holder.childContainer);
                }
            }
        }
        final CheckHolder finalHolder = holder;
        // Tapping the type or description toggles the checkbox, which runs the checkbox listener
        // just as a direct tap would.
        holder.typeText.setOnClickListener(new StatClickListener() {
            @Override
            protected void onClick() {
                finalHolder.checkBox.setChecked(!finalHolder.checkBox.isChecked());
            }
        });
        holder.descText.setOnClickListener(new StatClickListener() {
            @Override
            protected void onClick() {
                finalHolder.checkBox.setChecked(!finalHolder.checkBox.isChecked());
            }
        });
        return convertView;
    }

    /**
     * 设置业务类型是否被选中，如果业务类型没有选中，那么对应的子项也不选中。
     *
     * @param logisiticsBean
     * @param checked
     */
    private void setSelectedWithChildren(LogisticsEnterpriseRelateBusinessBean logisiticsBean, boolean checked) {
        // Checking a parent leaves its children's flags untouched; unchecking clears every child,
        // so no child stays selected under an unselected parent.
        logisiticsBean.setSelected(checked);
        if (!checked) {
            List<LogisticsEnterpriseRelateBusinessBean> childs = logisiticsBean.getChilds();
            if (!CollectionUtils.isEmpty(childs)) {
                for (LogisticsEnterpriseRelateBusinessBean child : childs) {
                    child.setSelected(false);
                }
            }

        }
        notifyDataSetChanged();
    }

    /**
     * 判断这个业务的选项是否包含子项，如果有那么在业务选中的时候需要把子控件铺开来。
     * @param logisiticsBean
     * @return
     */
    private boolean hasChildren(LogisticsEnterpriseRelateBusinessBean logisiticsBean) {
        // A null child list and an empty one both count as no children.
        return logisiticsBean.getChilds() != null
                && logisiticsBean.getChilds().size() > 0;
    }

    private void ensureInflater() {
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
    }

    /**
     * 添加一行业务的选项。
     * @param logisiticsBean    业务数据
     * @param children          要添加的选项数据，每行 i <= 4 个。
     * @param holder
     */
    private void addChildRow(final LogisticsEnterpriseRelateBusinessBean logisiticsBean, List<LogisticsEnterpriseRelateBusinessBean> children, ViewGroup holder) {
        // Each call inflates a new row view, so its checkboxes start without listeners and the
        // setChecked below cannot fire a callback.
        final View inflate = View.inflate(activity, R.layout.specialline_business_child_item, null);
        for (int i = 0; i < children.size(); i++) {
            CheckBox checkBox = null;
            // Maps index 0 to 3 onto the four checkbox ids; an index from 4 up finds no checkbox
            // and that child is skipped, so callers pass at most four children.
            switch (i) {
                case 0:
                    checkBox = (CheckBox) inflate.findViewById(R.id.cb_radio_1);
                    break;

                case 1:
                    checkBox = (CheckBox) inflate.findViewById(R.id.cb_radio_2);
                    break;

                case 2:
                    checkBox = (CheckBox) inflate.findViewById(R.id.cb_radio_3);
                    break;

                case 3:
                    checkBox = (CheckBox) inflate.findViewById(R.id.cb_radio_4);
                    break;
            }
            if (checkBox != null) {
                final LogisticsEnterpriseRelateBusinessBean child = children.get(i);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setText(child.getBusinessType());
                checkBox.setChecked(child.isSelected());
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // For a "single" parent, checking one child first unchecks all siblings
                        // and then sets this child, so at most one stays selected; unchecking
                        // clears only this child.
                        if (isChecked && "single".equals(logisiticsBean.getChildType())
                                && hasChildren(logisiticsBean)) {
                            // 如果是单选框，而且父选项有子选项
                            List<LogisticsEnterpriseRelateBusinessBean> childs = logisiticsBean.getChilds();
                            for (LogisticsEnterpriseRelateBusinessBean logisticsBusinessBean2 : childs) {
                                logisticsBusinessBean2.setSelected(false);
                            }
                        }
                        child.setSelected(isChecked);
                        // Rebinds the list so sibling checkboxes show the cleared state.
                        notifyDataSetChanged();
                    }
                });
            }
        }
        if (holder != null) {
            holder.addView(inflate);
        }
    }

    /**
     * 业务选项中包含的控件，大部分控件可以复用。
     */
    private static class CheckHolder {
        private CheckBox checkBox;
        TextView typeText;
        TextView descText;
        LinearLayout childContainer;

    }
}

/*
 * Adapts a list of FunctionGroup objects to an expandable list: each group becomes a header row
 * from menu_group_item, and each of its functions becomes a row from menu_child_item. Counts and
 * lookups read the caller's list directly on every call. Group and child ids come from the beans'
 * own getId, and one shared set of image options serves all icon loads.
 */
package com.beltetia.client.function.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.solnorix.admin.commons.bean.Function;
import com.solnorix.admin.commons.bean.FunctionGroup;
import com.beltetia.client.R;
import com.beltetia.client.helper.ImageDisplayHelper;

import java.util.List;

/**
 * Shows function groups as the groups of an expandable list and their functions as the children.
 * A group that should not show its name gets an empty title row. The list is shown as it is, so
 * the caller refills it and calls notifyDataSetChanged.
 */
public class MenuExpandableAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater inflater;
    private final List<? extends FunctionGroup> groups;
    private final DisplayImageOptions imageOptions;

    public MenuExpandableAdapter(Context context, List<? extends FunctionGroup> groups) {
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.imageOptions = ImageDisplayHelper.createImageOptionsWithMemory(R.drawable.thumbnails, true, true);
    }

    @Override
    public int getGroupCount() {
        // A null group list yields zero groups, so the list shows nothing.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List functions = groups.get(groupPosition).getFunctionList();
        // A group whose function list is null has no children; it still shows its header but
        // expands to nothing.
        return functions == null ? 0 : functions.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getFunctionList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids come from the beans rather than from positions, which is what hasStableIds below
        // promises the list view.
        return groups.get(groupPosition).getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // getChild returns Object, so the cast to Function is needed to read the id.
        return ((Function) getChild(groupPosition, childPosition)).getId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.menu_group_item, parent, false);
        }
        FunctionGroup group = groups.get(groupPosition);
        TextView titleView = (TextView) convertView.findViewById(R.id.tv_title);
        String name = group.getName();
        // The title shows only when the group asks for its name and the name has text, e.g. a
        // group with showName true but an empty name is hidden. Both branches set visibility
        // because the row may be recycled from another group.
        if (group.isShowName() && !TextUtils.isEmpty(name)) {
            titleView.setText(name);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Rows are reused when given, but the views are looked up on every call because no holder
        // is stored in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.menu_child_item, parent, false);
        }
        Function function = (Function) getChild(groupPosition, childPosition);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_title);
        ImageView iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
        nameView.setText(function.getName());
        ImageDisplayHelper.displayImageWithCache(function.getIconUrl(), iconView, imageOptions, true);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

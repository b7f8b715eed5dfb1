/*
 * Shows function groups as a sectioned list in which each group contributes one title header
 * followed by one row per function, with no footers. The base adapter asks this class for section
 * and row counts and for view holders, then routes each position to bindGroupTitle or
 * bindFunctionItem. Replacing the data through setGroups fires a change notification, which makes
 * the base class rebuild its position tables. Clicking a function row looks that function up again
 * and hands it to FunctionRouter for navigation.
 */
package com.beltetia.client.function.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.solnorix.admin.commons.bean.Function;
import com.solnorix.admin.commons.bean.FunctionGroup;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.collections.CollectionUtils;
import com.beltetia.client.R;
import com.beltetia.client.helper.FunctionRouter;
import com.beltetia.client.helper.ImageDisplayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the base adapter as a raw type, so the holder casts in bindContent and bindHeader are
 * checked only at run time.
 */
public class FunctionGroupAdapter<FG extends FunctionGroup<F>, F extends Function> extends SectionedAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private final DisplayImageOptions imageOptions;
    /**
     * Public and mutable; assigning it directly sends no change notification, so the base class
     * keeps its old position tables until the next full change notification or until it is
     * attached to a RecyclerView.
     */
    public List<FG> groups = new ArrayList<>();

    @Override
    protected void bindContent(RecyclerView.ViewHolder holder, int section, int item) {
        bindFunctionItem((DescViewHolder) holder, section, item);
    }

    @Override
    protected void bindHeader(RecyclerView.ViewHolder holder, int section) {
        bindGroupTitle((GroupTitleViewHolder) holder, section);
    }

    @Override
    protected RecyclerView.ViewHolder createContent(ViewGroup parent, int viewType) {
        return createFunctionViewHolder(parent, viewType);
    }

    @Override
    protected RecyclerView.ViewHolder createHeader(ViewGroup parent, int viewType) {
        return createGroupTitle(parent, viewType);
    }

    public FunctionGroupAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The options are built once per adapter and shared by every icon load, using the
        // thumbnails drawable as the placeholder.
        this.imageOptions = ImageDisplayHelper.createImageOptionsWithMemory(R.drawable.thumbnails, true, true);
    }

    public void setGroups(List<FG> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    protected int getSectionCount() {
        // An empty group list yields zero sections, so the base adapter reports zero rows.
        return CollectionUtils.isEmpty(groups) ? 0 : groups.size();
    }

    @Override
    protected int getContentCount(int section) {
        // A group whose function list is empty adds only its title header; for example, groups
        // with 3 and 0 functions give 3 + 1 + 1 = 5 rows.
        List<F> functionList = groups.get(section).getFunctionList();

        return CollectionUtils.isEmpty(functionList) ? 0 : functionList.size();
    }

    @Override
    protected boolean hasFooter(int section) {
        return false;
    }

    protected GroupTitleViewHolder createGroupTitle(ViewGroup parent, int viewType) {
        return new GroupTitleViewHolder(inflater.inflate(R.layout.function_group_title_item, parent, false));
    }

    @Override
    protected RecyclerView.ViewHolder createFooter(ViewGroup parent, int viewType) {
        // Never reached in practice: hasFooter is always false, so no position gets the footer
        // view type that would route here.
        return null;
    }

    protected DescViewHolder createFunctionViewHolder(ViewGroup parent, int viewType) {
        return new DescViewHolder(inflater.inflate(R.layout.function_view_item, parent, false));
    }

    /**
     * An empty or missing group name hides the whole title layout, while the header row itself
     * stays in the list.
     */
    protected void bindGroupTitle(GroupTitleViewHolder holder, int section) {
        String title = groups.get(section).getName();
        if (TextUtils.isEmpty(title)) {
            holder.titleLayout.setVisibility(View.GONE);
        } else {
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.titleView.setText(title);
        }
        // The divider is hidden only above the first group, so dividers appear between groups and
        // never at the top of the list.
        if (section == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void bindFooter(RecyclerView.ViewHolder headerHolder, int position) {
        LogUtil.logDebug("onBindSectionFooterViewHolder");
    }


    /**
     * The icon load goes through the image cache with the shared options, and the placeholder
     * shows until the image arrives.
     */
    protected void bindFunctionItem(DescViewHolder holder, final int groupIndex, final int childIndex) {
        final Function function = groups.get(groupIndex).getFunctionList().get(childIndex);
        holder.descText.setText(function.getName());

        ImageDisplayHelper.displayImageWithCache(function.getIconUrl(),
                holder.iconView,
                imageOptions, true);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The function is fetched again from groups at click time using the captured
                // indices, so the click follows whatever list groups holds when the tap happens.
                Function function = groups.get(groupIndex).getFunctionList().get(childIndex);
                FunctionRouter.navigate(context, function);
            }
        });
    }

}
